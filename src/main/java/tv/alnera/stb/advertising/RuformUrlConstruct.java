/*
 * Fills the placeholder tokens in an ad URL template and returns the filled URL. Each token is
 * looked for in the original template and replaced in the working copy, with the user agent and
 * the store address URL-encoded, the advertising ID inserted as is, and the bundle ID as a
 * literal. An encoding failure makes the whole result null.
 */
package tv.alnera.stb.advertising;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import tv.alnera.stb.Data.TechData;
import tv.alnera.stb.HttpsConnects.HttpHeader;

public class RuformUrlConstruct {

    private static final String LOG_TAG = "lhd_ruform";
    private static final String storeUrl = "https://play.google.com/store/apps/details?id=tv.alnera.stb";

    public static String construct(String preUrl) {
        String fillUrl = preUrl;
        // The tokens are the percent-encoded form of brace placeholders, so they match templates
        // that are already URL-encoded.
        if (preUrl.contains("%7Bdevice.ua%7D")) {
            try {
                fillUrl = fillUrl.replace("%7Bdevice.ua%7D", URLEncoder.encode(HttpHeader.getDefaultUserAgent(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }

        if (preUrl.contains("%7Bdevice.ifa%7D")) {
            try {
                // The ID is inserted without encoding; any exception while getting it puts the
                // literal text "null" in its place.
                fillUrl = fillUrl.replace("%7Bdevice.ifa%7D", TechData.getInstance().getAdvertisingID());
            } catch (Exception e) {
                fillUrl = fillUrl.replace("%7Bdevice.ifa%7D", "null");
            }

        }

        if (preUrl.contains("%7Bbundle_id%7D")) {
            fillUrl = fillUrl.replace("%7Bbundle_id%7D", "tv.alnera.stb");
        }

        if (preUrl.contains("%7Bapp.storeurl%7D")) {
            try {
                fillUrl = fillUrl.replace("%7Bapp.storeurl%7D", URLEncoder.encode(storeUrl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }

        return fillUrl;
    }
}
