/*
 * Fills placeholder tokens in an ad tag URL with app, device and player values before the URL is
 * requested. Each token is checked with contains and then replaced everywhere it occurs, in a
 * fixed order. Tokens not handled here stay in the URL unchanged. The IP and advertising ID come
 * from the shared TechData instance, and every other token gets a fixed string or is blanked out.
 */
package tv.alnera.stb.advertising.ima;

import tv.alnera.stb.Data.TechData;
import tv.alnera.stb.DataUtils;

public class HyperAudienceUrlConstruct {

    /**
     * The url must be non-null, since contains is called on it first. Values are inserted as they
     * are, without URL encoding.
     */
    public static String construct(String url) {

        if (url.contains("{UA}")) {
            url = url.replace("{UA}", "com.infolink.limeiptv");
        }

        if (url.contains("{IP}")) {
            // If the IP lookup throws, the token is removed rather than left in the URL. A null IP
            // also ends here, because String.replace throws on a null replacement.
            try {
                url = url.replace("{IP}", TechData.getInstance().getClientIp());
            } catch (Exception e) {
                url = url.replace("{IP}", "");
            }
        }

        if (url.contains("{GAID}")) {
            // If the advertising ID lookup fails, a newly generated random ID is used instead, so
            // two such calls can send different values.
            try {
                url = url.replace("{GAID}", TechData.getInstance().getAdvertisingID());
            } catch (Exception e) {
                url = url.replace("{GAID}", DataUtils.generateRandomADVID());
            }
        }

        // Tokens with no value on this device are replaced with empty strings, so the query keeps
        // the parameter names with empty values.
        if (url.contains("{IDFA}")) {
            url = url.replace("{IDFA}", "");
        }

        if (url.contains("{app.bundle}")) {
            url = url.replace("{app.bundle}", "com.infolink.limeiptv");
        }

        if (url.contains("{app.cat}")) {
            url = url.replace("{app.cat}", "intertainment");
        }

        if (url.contains("{app.name}")) {
            url = url.replace("{app.name}", "Лайм HD TV");
        }

        if (url.contains("{app.storeurl}")) {
            url = url.replace("{app.storeurl}", "https://play.google.com/store/apps/details?id=com.infolink.limeiptv");
        }

        // The player size is fixed at 480 by 640, whatever the real view size is.
        if (url.contains("{player.widht}")) {
            url = url.replace("{player.widht}", "480");
        }

        if (url.contains("{player.height}")) {
            url = url.replace("{player.height}", "640");
        }

        if (url.contains("{device.geo.lat}")) {
            url = url.replace("{device.geo.lat}", "");
        }

        if (url.contains("{device.geo.lon}")) {
            url = url.replace("{device.geo.lon}", "");
        }

        if (url.contains("{COPPA}")) {
            url = url.replace("{COPPA}", "");
        }

        if (url.contains("{GDPR}")) {
            url = url.replace("{GDPR}", "");
        }

        if (url.contains("{ConnectionType}")) {
            url = url.replace("{ConnectionType}", "mobile");
        }

        if (url.contains("{cb}")) {
            url = url.replace("{cb}", "");
        }

        if (url.contains("{device.os}")) {
            url = url.replace("{device.os}", "android");
        }

        return url;
    }
}
