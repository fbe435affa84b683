/*
 * Holds the settings of one ad entry: its id, URL, SDK type and identity, block and device types,
 * orientation, code, cache flag and window. Every field is set once by the constructor and read
 * through getters whose names carry an "Ads" suffix.
 */
package tv.alnera.stb.Advertising;

public class InterstitialAds {

    private int id;
    private String url;
    /**
     * The initializer is always overwritten, because the only constructor assigns this field; the
     * same goes for isArh and typeIdentity.
     */
    private int isOnl = 2;
    private int isArh = 2;
    private String typeSdk;
    private String typeIdentity = null;
    private int typeBlock;
    private boolean useAsPreroll;
    private int typeDevice;
    private int orientation;
    private String code;
    private boolean enableCache;
    private int window;


    /**
     * Arguments are stored in the order given, with no checks, so callers must pass the values in
     * this exact order.
     */
    public InterstitialAds(int id, String url, int isOnl, int isArh, String typeSdk, String typeIdentity,
                           int typeBlock, boolean useAsPreroll, int typeDevice, int orientation, String code, boolean enableCache, int window){
        this.id = id;
        this.url = url;
        this.isOnl = isOnl;
        this.isArh = isArh;
        this.typeSdk = typeSdk;
        this.typeIdentity = typeIdentity;
        this.typeBlock = typeBlock;
        this.useAsPreroll = useAsPreroll;
        this.typeDevice = typeDevice;
        this.orientation = orientation;
        this.code = code;
        this.enableCache = enableCache;
        this.window = window;
    }

    public int getIdAds(){
        return this.id;
    }

    public String getUrlAds(){
        return this.url;
    }

    public String getTypeSdkAds(){
        return this.typeSdk;
    }

    public String getTypeIdentityAds(){
        return this.typeIdentity;
    }

    public int getIsOnlAds(){
        return this.isOnl;
    }

    public int getIsArhAds(){
        return this.isArh;
    }

    public int getTypeBlockAds(){
        return this.typeBlock;
    }

    /**
     * A plain boolean flag, unlike the int-valued online and archive fields.
     */
    public boolean isUseAsPreroll(){
        return this.useAsPreroll;
    }

    public int getTypeDeviceAds(){
        return this.typeDevice;
    }

    public int getOrientationAds(){ return this.orientation; }

    public String getCodeAds(){
        return this.code;
    }

    public boolean isEnableCacheAds(){
        return this.enableCache;
    }

    public int getWindowAds(){ return this.window;}

}
