/*
 * Holds the server endpoint URLs as mutable static strings built from a base domain. The domain
 * comes from the system property "stb.server", or a built-in default when it is unset.
 * reinitialization logs an analytics event and rebuilds the v1 endpoint strings from whatever
 * ROOT_URL currently holds. A new base therefore has to be assigned to ROOT_URL before that call.
 */
package tv.alnera.stb.HttpsConnects;

import tv.alnera.stb.Analytics.EventAppCenter;

@SuppressWarnings("ALL")
public class HttpRequest {
    public static String MAIN_DOMAIN    = System.getProperty("stb.server", "pl.tvservice.example");
    /**
     * Static fields initialize in textual order, so MAIN_DOMAIN must stay declared above the roots
     * that use it.
     */
    public static String ROOT_URL       = "https://"    + MAIN_DOMAIN + "/api/v1/";
    public static String ROOT_URL_PLT   = "http://plt1.tvservice.example/api/v1/";
    public static String ROOT_URL_V4    = "https://"    + MAIN_DOMAIN + "/api/v4/";

    public static String URL_REGISTER             = ROOT_URL + "register";
    public static String URL_LOGIN                = ROOT_URL + "login";
    public static String URL_FORGET               = ROOT_URL + "reset-password";
    public static String URL_OUTPUT               = ROOT_URL + "logout";
    public static String URL_PLAYLIST             = ROOT_URL + "playlist";
    public static String URL_FAVORITE             = ROOT_URL + "favorite";
    public static String URL_SETTING_API          = ROOT_URL + "client-settings";
    public static String URL_SETTING_API_HASH     = ROOT_URL + "client-settings?hash=";
    public static String URL_PROMO_ACTIVATION     = ROOT_URL_V4 + "activate-promocode";
    public static String MUTE_MODE                = ROOT_URL_V4 + "mute-mode";
    public static String URL_GEN_TOKEN            = ROOT_URL + "tokenizer";
    public static String URL_INFO_BANNER          = ROOT_URL + "banner";
    /**
     * Package-private; SendReport posts ratings to this address.
     */
    static String URL_RATING                = ROOT_URL + "rating";
    public static String URL_PACK_ID              = ROOT_URL + "pack?id=";
    public static String URL_CONFIG_V4            = ROOT_URL_V4 + "config";
    public static String URL_PIN_CODE             = ROOT_URL + "dev-auth";

    private static HttpRequest instance = null;
    /**
     * Creates the single instance lazily on first call.
     */
    public static HttpRequest getInstance(){
        if(instance == null) instance = new HttpRequest();
        return instance;
    }

    /**
     * Recomputes only the v1 URLs below. URL_PROMO_ACTIVATION, MUTE_MODE, URL_CONFIG_V4 and
     * URL_PIN_CODE keep their earlier values.
     */
    public static void reinitialization(String nameActivity, String event){

        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("Смена домена")
                .activityName(nameActivity)
                .reason(event)
                .build());

        URL_REGISTER             = ROOT_URL + "register";
        URL_LOGIN                = ROOT_URL + "login";
        URL_FORGET               = ROOT_URL + "reset-password";
        URL_OUTPUT               = ROOT_URL + "logout";
        URL_PLAYLIST             = ROOT_URL + "playlist";
        URL_FAVORITE             = ROOT_URL + "favorite";
        // After this call, the settings URL ends in "client-settings?t=" rather than plain
        // "client-settings".
        URL_SETTING_API          = ROOT_URL + "client-settings?t=";
        URL_SETTING_API_HASH     = ROOT_URL + "client-settings?hash=";
        URL_GEN_TOKEN            = ROOT_URL + "tokenizer";
        URL_INFO_BANNER          = ROOT_URL + "banner";
        URL_RATING               = ROOT_URL + "rating";
        URL_PACK_ID              = ROOT_URL + "pack?id=";

    }
}
