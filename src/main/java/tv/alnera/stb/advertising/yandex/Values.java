/*
 * Integer constants for the ad screen. YANDEX_INSTREAM_LOADING_TIMEOUT is passed to
 * YandexInstreamAdPlayer, and the AD_* codes are the activity results that YandexActivity.closeAd
 * sets to report how an ad session ended.
 */
package tv.alnera.stb.advertising.yandex;

public class Values {
    public static final int YANDEX_INSTREAM_LOADING_TIMEOUT = 10000;
    public static final int YANDEX_INSTREAM_REQUEST_CODE = 10;
    public static final int AD_CLOSED = 60;
    public static final int AD_COMPLETED = 40;
    public static final int AD_SKIPPED = 50;
    public static final int AD_FIRST_QUARTILE = 10;
    public static final int AD_MID_QUARTILE = 20;
    public static final int AD_THIRD_QUARTILE = 30;
    public static final int AD_LOADING_TIMEOUT = 70;
    public static final int AD_CLICKED = 80;
    public static final int AD_LOADING_NO_AD = 90;
    public static final int AD_PLAYING_ERROR = 100;
    public static final int AD_LOADING_ERROR = 95;
}
