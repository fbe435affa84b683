/*
 * Fills URL-encoded placeholder tokens, whose braces are written as %7B and %7D, in an ad tag URL.
 * The user agent and store URL are encoded as UTF-8 before insertion, while the advertising ID and
 * bundle ID are inserted as they are. Returns null if encoding fails.
 */
package tv.alnera.stb.advertising.ima;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import tv.alnera.stb.Data.TechData;
import tv.alnera.stb.HttpsConnects.HttpHeader;

public class RuformUrlConstruct {

    private static final String LOG_TAG = "lhd_ruform";

    private static final String storeUrl = "https://play.google.com/store/apps/details?id=tv.alnera.stb";

    /**
     * Tokens are matched only in their encoded form, so a literal {device.ua} is left untouched.
     * UTF-8 is a charset every Java platform must support, so the catch blocks are not expected to
     * run.
     */
    public static String construct(String url) {

        if (url.contains("%7Bdevice.ua%7D")) {
            try {
                url = url.replace("%7Bdevice.ua%7D", URLEncoder.encode(HttpHeader.getDefaultUserAgent(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }

        if (url.contains("%7Bdevice.ifa%7D")) {
            url = url.replace("%7Bdevice.ifa%7D", TechData.getInstance().getAdvertisingID());
        }

        if(url.contains("%7Bbundle_id%7D")){
            url = url.replace("%7Bbundle_id%7D", "tv.alnera.stb");
        }

        if (url.contains("%7Bapp.storeurl%7D")) {
            try {
                url = url.replace("%7Bapp.storeurl%7D", URLEncoder.encode(storeUrl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return url;
    }
}
