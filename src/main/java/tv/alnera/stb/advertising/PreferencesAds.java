/*
 * Process-wide registry of PrerollAds entries keyed by an integer, reached through a lazily
 * created singleton. Entries go in through addAdsPreferenceToHashMap and come out by key, or by
 * scanning the values for a matching identity string. getAdsPreferences hands out the map itself,
 * so changes made by a caller show up in every later lookup.
 */
package tv.alnera.stb.advertising;

import java.util.HashMap;
import java.util.Map;

public class PreferencesAds {

    private static PreferencesAds instance = null;

    public static PreferencesAds getInstance() {
        if(instance == null) {
            instance = new PreferencesAds();
        }
        return instance;
    }

    private HashMap<Integer, PrerollAds> adsPreferences = new HashMap<>();

    /**
     * Scans every entry with no early exit, so if several entries share the identity, the match
     * returned depends on HashMap iteration order; the result is null when nothing matches or when
     * an entry's identity is null and equals throws.
     */
    public PrerollAds getAdsPreferenceByIdentity(String typeIdentityAds) {
        try {
            PrerollAds adsPreferences = null;
            for (PrerollAds advertisingPreferences : this.adsPreferences.values()) {
                if (advertisingPreferences.getTypeIdentityAds().equals(typeIdentityAds)) {
                    adsPreferences = advertisingPreferences;
                }
            }
            return adsPreferences;
        } catch (Exception e) {
            return null;
        }
    }

    public PrerollAds getAdsPreferenceByNumber(int adsPreferencesNumber) {
        try {
            return this.adsPreferences.get(adsPreferencesNumber);
        } catch (Exception e) {
            return null;
        }
    }

    public HashMap<Integer, PrerollAds> getAdsPreferences() {
        try {
            return this.adsPreferences;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the same scan as the identity lookup but returns the key, or -1 when nothing matches;
     * there is no catch here, so an entry with a null identity throws.
     */
    public int getAdsPreferenceNumber(String typeIdentityAds) {

        int adsPreferenceNumber = -1;
        for(Map.Entry<Integer, PrerollAds> adsPreferences : this.adsPreferences.entrySet()) {
            if(adsPreferences.getValue().getTypeIdentityAds().equals(typeIdentityAds)) {
                adsPreferenceNumber = adsPreferences.getKey();
            }
        }
        return adsPreferenceNumber;
    }

    /**
     * A key that is already present has its entry replaced.
     */
    public void addAdsPreferenceToHashMap(int key, PrerollAds adsPreferences) {
        this.adsPreferences.put(key, adsPreferences);
    }
}
