/*
 * Holds one ad entry's configuration, set once through the constructor and exposed through
 * read-only getters. The constructor rewrites the supplied URL according to the identity string:
 * identities containing either of two substrings have their URL built by the matching URL builder,
 * and any other URL is stored unchanged.
 */
package tv.alnera.stb.advertising;

public class PrerollAds {
    private int id;
    private String url;
    /**
     * These initial values never survive, because the only constructor assigns every field.
     */
    private int isOnl = 2;
    private int isArh = 2;
    private String typeSdk = null;
    private String typeIdentity = null;
    private int typeBlock;
    private int typeDevice;
    private int orientation;
    private String code;
    private boolean enableCache;
    private int window;

    public PrerollAds(int id, String url, int isOnl, int isArh, String typeSdk, String typeIdentity, int typeBlock,
                      int typeDevice, int orientation, String code,  boolean enableCache, int window) {

        this.id = id;

        // Lower-casing makes the substring checks case-insensitive; a null identity throws here
        // before any field is set.
        String typeIdentityLow = typeIdentity.toLowerCase();

        // The first check wins, so an identity containing both substrings always goes through the
        // first builder.
        if (typeIdentityLow.contains("hyperaudience")) {
            this.url = HyperAudienceUrlConstruct.construce(url);
        } else if (typeIdentityLow.contains("ruform")) {
            this.url = RuformUrlConstruct.construct(url);
        } else {
            this.url = url;
        }

        this.isOnl = isOnl;
        this.isArh = isArh;
        this.typeSdk = typeSdk;
        this.typeIdentity = typeIdentity;
        this.typeBlock = typeBlock;
        this.typeDevice = typeDevice;
        this.orientation = orientation;
        this.code = code;
        this.enableCache = enableCache;
        this.window = window;
    }

    public int getIdAds() {
        return this.id;
    }

    public String getUrlAds() {
        return this.url;
    }

    public int getIsOnlAds() {
        return this.isOnl;
    }

    public int getIsArhAds() {
        return this.isArh;
    }

    public String getTypeSdkAds() {
        return this.typeSdk;
    }

    public String getTypeIdentityAds() {
        return this.typeIdentity;
    }

    public int getTypeBlockAds() {
        return this.typeBlock;
    }

    public int getTypeDeviceAds() {
        return this.typeDevice;
    }

    public int getOrientationAds() {
        return this.orientation;
    }

    public String getCodeAds() {
        return this.code;
    }

    public boolean isEnableCacheAds() {
        return this.enableCache;
    }

    public int getWindowAds() {
        return this.window;
    }
}
