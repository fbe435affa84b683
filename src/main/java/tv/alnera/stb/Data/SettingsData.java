/*
 * Lazily created singleton of app settings: ad parameters with their cache flags, a quality map,
 * region map, time values, minimum version, rating dialog timeout, hash sum and teleport
 * configuration. Several setters write two related fields in one call, for example setImaParams
 * and setYandexParams. Nothing here is persisted, so values last only as long as the process.
 */
package tv.alnera.stb.Data;

import java.util.LinkedHashMap;

public class SettingsData {
    private String share_app, url_ima, yandex_type_identity, ima_type_identity, imasdk_type_identity, vast_tag, partner_id, iReg, hashSum;
    private LinkedHashMap<Integer, String> quality;
    private long valit_time;
    private String zone_time, skuTab;
    private LinkedHashMap<Long, Regions> regionals = null;
    /**
     * Defaults to 130 until setMin_version is called.
     */
    private int min_version = 130;
    /**
     * Null means no timeout has been set; the boxed Long allows that case.
     */
    private Long ratingDialogTimeout = null;
    private boolean yandexCacheEnabled, imaCacheEnabled, imaDeviceCacheEnabled;
    /**
     * Never null: it starts as a default config, and setTeleportConfigData replaces a null
     * argument with a new default.
     */
    private TeleportConfigData teleportConfigData = new TeleportConfigData();

    private static SettingsData ourInstance;
    private int adsCount = 0;
    /**
     * Stored one higher than getAdsNumber reports.
     */
    private int adsNumber = 1;

    public int getAdsNumber() {
        // Returns the stored value minus one. The default 1 gives 0, and after setAdsNumber(3) it
        // gives 2.
        return adsNumber - 1;
    }

    public void setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
    }

    public int getAdsCount() {
        return adsCount;
    }

    public void setAdsCount(int adsCount) {
        this.adsCount = adsCount;
    }

    public void setShare_app(String share_app) {
        this.share_app = share_app;
    }

    public void setSkuTab(String skuTab) {
        this.skuTab = skuTab;
    }

    public String getSkuTab() {
        return skuTab;
    }

    public void setImaParams(String url_ima, String ima_type_identity) {
        this.url_ima = url_ima;
        this.ima_type_identity = ima_type_identity;
    }

    public void setVast_tag(String vast_tag, String IMASDK_type_identity) {
        this.vast_tag = vast_tag;
        this.imasdk_type_identity = IMASDK_type_identity;
    }

    public String getYandex_type_identity() {
        return yandex_type_identity;
    }

    public String getIma_type_identity() {
        return ima_type_identity;
    }

    public String getImasdk_type_identity() {
        return imasdk_type_identity;
    }

    public String getVast_tag() {
        return vast_tag;
    }

    public String getUrl_ima() {
        return url_ima;
    }

    public void setYandexParams(String partner_id, String yandex_type_identity) {
        this.partner_id = partner_id;
        this.yandex_type_identity = yandex_type_identity;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setQuality(LinkedHashMap<Integer, String> quality) {
        // The field ends up holding the caller's own map instance, so later changes through either
        // reference are shared; passing null stores null.
        this.quality = new LinkedHashMap<>();
        this.quality = quality;
    }

    public LinkedHashMap<Integer, String> getQuality() {
        return quality;
    }

    public long getValit_time() {
        return valit_time;
    }

    public String getZone_time() {
        return zone_time;
    }

    public String getiReg() {
        return iReg;
    }

    public String getShare_app() {
        return share_app;
    }

    public LinkedHashMap<Long, Regions> getRegionals() {
        return regionals;
    }

    public void setRegionals(LinkedHashMap<Long, Regions> regionals) {
        this.regionals = regionals;
    }

    public void setiReg(String iReg) {
        this.iReg = iReg;
    }

    public int getMin_version() {
        return min_version;
    }

    public void setMin_version(int min_version) {
        this.min_version = min_version;
    }

    public void setValit_time(long valit_time) {
        this.valit_time = valit_time;
    }

    public static SettingsData getInstance() {
        // Creates the instance on first call.
        if (ourInstance == null) {
            ourInstance = new SettingsData();
        }
        return ourInstance;
    }

    private SettingsData() {}

    public void setRatingDialogTimeout(Long timeout) {
        this.ratingDialogTimeout = timeout;
    }

    public Long getRatingDialogTimeout() {
        return ratingDialogTimeout;
    }

    public void setHashSum(String hashSum) {
        this.hashSum = hashSum;
    }

    public String getHashSum() {
        return hashSum;
    }

    public void setYandexCacheEnabled(boolean isCacheEnabled) {
        this.yandexCacheEnabled = isCacheEnabled;
    }

    public void setImaCacheEnabled(boolean isCacheEnabled) {
        this.imaCacheEnabled = isCacheEnabled;
    }

    public void setImaDeviceCacheEnabled(boolean isCacheEnabled) {
        this.imaDeviceCacheEnabled = isCacheEnabled;
    }

    public boolean isYandexCacheEnabled() {
        return yandexCacheEnabled;
    }

    public boolean isImaCacheEnabled() {
        return imaCacheEnabled;
    }

    public boolean isImaDeviceCacheEnabled() {
        return imaDeviceCacheEnabled;
    }

    public TeleportConfigData getTeleportConfigData() {
        return teleportConfigData;
    }

    public void setTeleportConfigData(TeleportConfigData configData) {
        // A null argument yields a fresh config with teleport disabled and no keys, so callers of
        // the getter need no null check.
        if (configData == null) {
            teleportConfigData = new TeleportConfigData();
        } else {
            teleportConfigData = configData;
        }
    }
}
