/*
 * Eagerly created singleton that holds the ad lists in memory and keeps the raw ad JSON as a
 * string in the "ads_settings_prefs" preference file. setAdsArray installs the archive list, the
 * online list and the cached PrerollAds list together. When the cached list is unset, getCachedAds
 * passes the stored JSON to DataUtils.parseVideoAd and then returns whatever the field holds
 * afterwards. saveAdsSharedPrefs updates only the stored string, so the new data is parsed only
 * while the in-memory list is still null.
 */
package tv.alnera.stb.advertising;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import tv.alnera.stb.DataUtils;

public class VideoAdsPrefs {

    private static final String ADS_SETTINGS_PREFS = "ads_settings_prefs";
    private static final String ADS_SETTINGS_DATA = "ads_settings_data";

    private static final VideoAdsPrefs ourInstance = new VideoAdsPrefs();

    public static VideoAdsPrefs getInstance() {
        return ourInstance;
    }

    private ArrayList<String> adsArhArray;
    private ArrayList<String> adsOnlArray;
    private ArrayList<PrerollAds> cachedAds;
    private boolean noShowAdFirstTime = false;

    private VideoAdsPrefs() {
    }

    public void setAdsArray(ArrayList<String> adsArhArray, ArrayList<String> adsOnlArray, ArrayList<PrerollAds> cachedAds) {
        this.adsArhArray = adsArhArray;
        this.adsOnlArray = adsOnlArray;
        this.cachedAds = cachedAds;
    }

    public ArrayList<String> getAdsArhArray() {
        return adsArhArray;
    }

    public ArrayList<String> getAdsOnlArray() {
        return adsOnlArray;
    }

    /**
     * An empty or absent stored string makes the JSONArray constructor throw, so an empty list is
     * returned while the field stays null, and the parse is tried again on the next call.
     */
    public ArrayList<PrerollAds> getCachedAds(Context context) {
        if (cachedAds == null) {
            try {
                DataUtils.parseVideoAd(context, new JSONArray(getAdsSharedPrefs(context)));
            } catch (JSONException e) {
                return new ArrayList<>();
            }
        }
        return cachedAds;
    }

    public boolean isNoShowAdFirstTime() {
        return noShowAdFirstTime;
    }

    public void setNoShowAdFirstTime(boolean noShowAdFirstTime) {
        this.noShowAdFirstTime = noShowAdFirstTime;
    }

    /**
     * apply() writes in the background and does not touch cachedAds, so a list that is already
     * cached keeps being returned.
     */
    public void saveAdsSharedPrefs(Context context, final String adsData) {
        SharedPreferences preferences = context.getSharedPreferences(ADS_SETTINGS_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(ADS_SETTINGS_DATA, adsData);
        editor.apply();
    }

    /**
     * Returns an empty string when nothing has been saved yet; getCachedAds turns that into an
     * empty list.
     */
    private String getAdsSharedPrefs(Context context) {
        return context.getSharedPreferences(ADS_SETTINGS_PREFS, Context.MODE_PRIVATE)
                .getString(ADS_SETTINGS_DATA, "");
    }
}
