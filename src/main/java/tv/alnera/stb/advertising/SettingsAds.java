/*
 * Singleton holding ad settings, most of them only in memory and a few kept in the "SettingsAds"
 * preference file. isShowAds combines an in-memory switch, a persisted sync flag and the cached ad
 * list from VideoAdsPrefs. Pause-roll timing works as a window: setStartTimeoutPausePrerollTime
 * records a start time, and getAdArchiveTimeout reports whether the current time is still within
 * pauseADTimeout milliseconds of that start. The skip-first flag exists in two independent forms,
 * an in-memory field and a persisted key, and each has its own setter and getter.
 */
package tv.alnera.stb.advertising;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class SettingsAds {

    private static SettingsAds instance = null;

    public static SettingsAds getInstance() {
        if(instance == null) {
            instance = new SettingsAds();
        }
        return instance;
    }

    public SettingsAds () {}

    private boolean isShowAdsGoogle = true;
    private final boolean isShowAdsSync = true;
    private int isTimer;
    private int clickPreroll;
    private int interstitialTimer;
    private int yandexMinApi;
    private boolean skipFist;

    private int adPreloadTimer = 15;
    private int adPreloadCount = 3;
    private int adPreloadBlockTimeout = 180;

    private boolean isPauseADEnabled = true;
    private boolean isPauseADSkipFirst = false;
    private AtomicLong pauseAdTimeoutStart;
    /**
     * Used as milliseconds, because getAdArchiveTimeout adds it to System.currentTimeMillis().
     */
    private int pauseADTimeout = 300000;


    synchronized public void setShowAdsGoogle(boolean isShowAdsGoogle) {
        this.isShowAdsGoogle = isShowAdsGoogle;
    }

    /**
     * The flag is persisted, and it reads as false until it is first written, so isShowAds stays
     * false until this is called with true.
     */
    public void setShowAdsSync(Context context, boolean isShowAdsSync) {
        context.getSharedPreferences("SettingsAds", Context.MODE_PRIVATE).edit()
                .putBoolean("isShowAdsSync", isShowAdsSync).apply();
    }

    private boolean isShowAdsSync(Context context) {
        return context.getSharedPreferences("SettingsAds", Context.MODE_PRIVATE)
                .getBoolean("isShowAdsSync", false);
    }

    public void setIsTimer(int isTimer, int clickPreroll) {
        this.isTimer = isTimer;
        this.clickPreroll = clickPreroll;
    }

    public void setSkipFirst(boolean skipFist) {
        this.skipFist = skipFist;
    }

    /**
     * Writes the same "skip_first" key that LimeAdSettings reads, but this class reads it back
     * with a default of false; the in-memory skipFist field is not touched.
     */
    public void setSkipFirst(boolean skipFist, Context context) {
        // skip first ad video or not
        SharedPreferences preferences = context.getSharedPreferences("SettingsAds", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("skip_first", skipFist);
        editor.apply();
        editor.commit();
    }


    public void setInterstitialTimer(int interstitialTimer) {
        this.interstitialTimer = interstitialTimer;
    }

    public void setAdPreloadTimer(int timer) {
        adPreloadTimer = timer;
    }

    public void setAdPreloadCount(int count) {
        adPreloadCount = count;
    }

    public void setAdPreloadBlockTimeout(int timeout) {
        adPreloadBlockTimeout = timeout;
    }

    public int getIsTimer() {
        return isTimer;
    }

    public int getClickPreroll() {
        return clickPreroll;
    }

    public int getInterstitialTimer() {
        return interstitialTimer;
    }

    /**
     * The checks short-circuit from left to right, and getCachedAds may parse stored JSON the
     * first time it is called; for example, if both flags are true but the cached list is empty,
     * the result is false.
     */
    public boolean isShowAds(Context context) {
        // вкл ли реклама;
        return isShowAdsGoogle
                && isShowAdsSync(context)
                && VideoAdsPrefs.getInstance().getCachedAds(context) != null
                && VideoAdsPrefs.getInstance().getCachedAds(context).size() != 0;
    }

    public boolean isSkipFirst() {
        return skipFist;
    }

    /**
     * Reads the persisted key, independent of the in-memory value returned by the overload without
     * a context.
     */
    public boolean isSkipFirst(Context context) {

        SharedPreferences preferences = context.getSharedPreferences("SettingsAds", Context.MODE_PRIVATE);
        return preferences.getBoolean("skip_first", false);
    }

    public int getYandexMinApi() {
        return yandexMinApi;
    }

    public void setYandexMinApi(int yandexMinApi) {
        this.yandexMinApi = yandexMinApi;
    }

    public int getAdPreloadTimer() {
        return adPreloadTimer;
    }

    public int getAdPreloadCount() {
        return adPreloadCount;
    }

    public int getAdPreloadBlockTimeout() {
        return adPreloadBlockTimeout;
    }

    public void setAdArchiveEnabled(boolean enable) {
        try {
            isPauseADEnabled = enable;
        } catch (Exception e) {
            isPauseADEnabled = false;
        }
    }

    public void setAdArchiveFirstSkip(boolean skipFirst) {
        try {
            isPauseADSkipFirst = skipFirst;
        } catch (Exception e) {
            isPauseADEnabled = false;
        }
    }

    public void setAdArchiveTimeout(int timeout) {
        try {
            pauseADTimeout = timeout;
        } catch (Exception e) {
            isPauseADEnabled = false;
        }
    }

    public boolean isAdArchiveEnabled() {
        return isPauseADEnabled;
    }

    public boolean isAdArchiveFirstSkip() {
        return isPauseADSkipFirst;
    }

    /**
     * Returns true while the window is open: with a start time T and the default of 300000, the
     * result is true until T + 300000 ms and false afterwards.
     */
    public boolean getAdArchiveTimeout(){
        AtomicLong startPauseRollTimeoutTime = getStartTimeoutPrerollTime();
        AtomicInteger timeoutPauseRollRequest = getAftShowTimeoutBlockRequestPreroll();
        // Until a start time has been recorded, the window counts as closed.
        if (startPauseRollTimeoutTime == null){
            return false;
        } else {
            return startPauseRollTimeoutTime.longValue() + timeoutPauseRollRequest.longValue() > System.currentTimeMillis();
        }
    }

    /**
     * Each call replaces the stored reference with a fresh AtomicLong instead of updating the
     * existing one.
     */
    public void setStartTimeoutPausePrerollTime(long startTimeoutPausePrerollTime){
        pauseAdTimeoutStart = new AtomicLong(startTimeoutPausePrerollTime);
    }

    private AtomicInteger getAftShowTimeoutBlockRequestPreroll(){
        return new AtomicInteger(pauseADTimeout); /* DEFAULT: 5 minute */
    }

    private AtomicLong getStartTimeoutPrerollTime(){
        return pauseAdTimeoutStart;
    }
}
