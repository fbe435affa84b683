/*
 * Builds the identification strings the app sends to its servers. One is a static, URI-encoded
 * WebView user agent, shared across instances, that must be stored by setDefaultUserAgent before
 * getDefaultUserAgent can read it. The other is a per-call JSON-style string listing platform,
 * package, version, SDK level, device name and device id. The device name and id come from the two
 * helper methods at the end.
 */
package tv.alnera.stb.HttpsConnects;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;

import java.net.URLEncoder;

public class HttpHeader {
    public static final String  FIELD_PLATFORM_MOBILE   = "android";
    public static final String  FIELD_PLATFORM_TV       = "android.tv";
    /**
     * JSON keys used by both user-agent builders below.
     */
    private final String        FIELD_PACKAGE_KEY       = "app";
    private final String        FIELD_VERSION_CODE_KEY  = "version_code";
    private final String        FIELD_VERSION_NAME_KEY  = "version_name";
    private final String        FIELD_SDK_KEY           = "sdk";
    private final String        FIELD_NAME_KEY          = "name";
    private final String        FIELD_DEVICE_ID_KEY     = "device_id";
    private final String        FIELD_PLATFORM_KEY      = "platform";

    /**
     * Stays null until setDefaultUserAgent runs; after that, every caller reads the same value.
     */
    private static String defaultUA;

    /**
     * Runs its body only while defaultUA is null. If creating the WebView throws, the fixed
     * fallback string is stored and the exception is rethrown, so the caller sees the error but
     * later getDefaultUserAgent calls return the fallback.
     */
    public static void setDefaultUserAgent(Context context){
        if(defaultUA == null){
            try{
                defaultUA = Uri.encode(new WebView(context).getSettings().getUserAgentString());
            }catch (Exception exception){
                defaultUA = "Mozilla/5.0 (Linux; Android; STB Build/PI; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/86.0.4240.185 Mobile Safari/537.36";
                throw exception;
            }
        }
    }

    /**
     * Throws instead of returning null, so callers learn early that setDefaultUserAgent was never
     * called.
     */
    public static String getDefaultUserAgent() throws NullPointerException{
        if(defaultUA == null){
            throw new NullPointerException("You should set default User-Agent first before call this method");
        }else{
            return defaultUA;
        }
    }

    /**
     * The JSON is built by string concatenation without escaping. The device name and id are
     * URL-encoded first, which turns characters such as a double quote into percent escapes. The
     * result looks like {"platform":"android.tv","app":"tv.alnera.stb",...,"device_id":"..."}.
     */
    public String getUserAgentTv(Context context) {
        String version = "1.12.23";
        String code = "290";
        String sdk = String.valueOf(Build.VERSION.SDK_INT);
        String name = getDeviceName();
        String deviceId = Uri.encode(getDeviceId(context));
        String packageName = "tv.alnera.stb";
        return "{\"" + FIELD_PLATFORM_KEY + "\":\"" + FIELD_PLATFORM_TV + "\"," +
                "\"" + FIELD_PACKAGE_KEY + "\":" + "\"" + packageName + "\"," +
                "\"" + FIELD_VERSION_NAME_KEY + "\":" + "\"" + version + "\"," +
                "\"" + FIELD_VERSION_CODE_KEY + "\":\"" + code + "\"," +
                "\"" + FIELD_SDK_KEY + "\":\"" + sdk + "\"," +
                "\"" + FIELD_NAME_KEY + "\":\"" + name + "\"," +
                "\"" + FIELD_DEVICE_ID_KEY + "\":\"" + deviceId + "\"}";
    }

    /**
     * Same as getUserAgentTv except that the platform value is "android".
     */
    public String getUserAgent(Context context) {
        String version = "1.12.23";
        String code = "290";
        String sdk = String.valueOf(Build.VERSION.SDK_INT);
        String name = getDeviceName();
        String deviceId = Uri.encode(getDeviceId(context));
        String packageName = "tv.alnera.stb";
        return "{\"" + FIELD_PLATFORM_KEY + "\":\"" + FIELD_PLATFORM_MOBILE + "\"," +
                "\"" + FIELD_PACKAGE_KEY + "\":" + "\"" + packageName + "\"," +
                "\"" + FIELD_VERSION_NAME_KEY + "\":" + "\"" + version + "\"," +
                "\"" + FIELD_VERSION_CODE_KEY + "\":\"" + code + "\"," +
                "\"" + FIELD_SDK_KEY + "\":\"" + sdk + "\"," +
                "\"" + FIELD_NAME_KEY + "\":\"" + name + "\"," +
                "\"" + FIELD_DEVICE_ID_KEY + "\":\"" + deviceId + "\"}";
    }

    /**
     * Joins product and model with "+", then URL-encodes the whole string. For example, product
     * "box" and model "A 1" become "box%2BA+1", because the literal plus is escaped and the space
     * turns into "+". Any encoding exception yields "undefined".
     */
    public String getDeviceName() {
        String deviceName;
        try {
            deviceName = URLEncoder.encode(Build.PRODUCT + "+" + Build.MODEL, "UTF-8");
        } catch (Exception e) {
            deviceName = "undefined";
        }
        return deviceName;
    }

    public String getDeviceId(Context context) {
        // Both a null context and a failed settings lookup give the same "device_id_null" marker.
        if (context == null) { return "device_id_null"; }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "device_id_null";
        }
    }
}
