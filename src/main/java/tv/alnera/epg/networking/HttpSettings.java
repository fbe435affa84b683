/*
 * Holds a base URL and a User-Agent string as plain mutable values, defaulting to an empty agent
 * and a fixed API address.
 */
package tv.alnera.epg.networking;

public class HttpSettings {

    private String userAgent = "";
    private String URL = "https://api.example/api/v1/";

    public String getURL() {
        return URL;
    }

    public void setURL(String URL){
        this.URL = URL;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
