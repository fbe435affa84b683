/*
 * Fills placeholder tokens in an ad request URL template with fixed app values, the client IP and
 * the advertising ID, and removes the parameters for tokens it has no value for.
 */
package tv.alnera.stb.advertising;

import tv.alnera.stb.Data.TechData;
import tv.alnera.stb.DataUtils;

public class HyperAudienceUrlConstruct {
    /**
     * Each step works on the result of the previous one, and replace swaps every occurrence of a
     * token. A null url throws at the first contains call.
     */
    public static String construce (String url_){
        String url = url_;
        if (url.contains("{UA}")) url = url.replace("{UA}", "tv.alnera.stb");
        if (url.contains("{IP}")) {
            try {
                // If the IP lookup throws, or returns null so that replace throws, the token is
                // removed instead.
                url = url.replace("{IP}", TechData.getInstance().getClientIp());
            } catch (Exception e){
                url = url.replace("{IP}", "");
            }
            
        }
        if (url.contains("{GAID}")){
            try {
                url = url.replace("{GAID}", TechData.getInstance().getAdvertisingID());
            } catch (Exception e){
                // Falls back to a randomly generated ID when the stored advertising ID can't be
                // read or is null.
                url = url.replace("{GAID}", DataUtils.generateRandomADVID());
            }

        }
        if (url.contains("{IDFA}")) url = url.replace("{IDFA}", "");
        if (url.contains("{app.bundle}")) url = url.replace("{app.bundle}", "tv.alnera.stb");
        if (url.contains("{app.cat}")) url = url.replace("{app.cat}", "intertainment");
        if (url.contains("{app.name}")) url = url.replace("{app.name}", "Лайм HD STB");
        if (url.contains("{app.storeurl}")) url = url.replace("{app.storeurl}", "https://play.google.com/store/apps/details?id=tv.alnera.stb");
        if (url.contains("{player.widht}")) url = url.replace("{player.widht}", "480");
        if (url.contains("{player.height}")) url = url.replace("{player.height}", "640");
        // Removes the whole pair, ampersand included, only while its value is still the
        // placeholder; for example, "&device.geo.lat={device.geo.lat}&x=1" becomes "&x=1".
        if (url.contains("&device.geo.lat={device.geo.lat}")) url = url.replace("&device.geo.lat={device.geo.lat}", "");
        if (url.contains("&device.geo.lon={device.geo.lon}")) url = url.replace("&device.geo.lon={device.geo.lon}", "");
        if (url.contains("&regs.ext.coppa={COPPA}")) url = url.replace("&regs.ext.coppa={COPPA}", "");
        // This match leaves out the preceding ampersand, so that separator stays in the URL.
        if (url.contains("regs.ext.gdpr={GDPR}")) url = url.replace("regs.ext.gdpr={GDPR}", "");
        if (url.contains("&device.connectiontype={ConnectionType}")) url = url.replace("&device.connectiontype={ConnectionType}", "");
        if (url.contains("{cb}")) url = url.replace("{cb}", "");
        if (url.contains("{device.os}")) url = url.replace("{device.os}", "android");
        return url;
    }
}
