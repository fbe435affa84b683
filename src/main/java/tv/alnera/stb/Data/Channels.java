/*
 * Process-wide singleton that holds the channel playlist map, its sorted id list, CDN and region
 * settings and a few UI flags, and that stores the last opened channel id in SharedPreferences.
 * The map is filled lazily: while it is null, getChannels parses the JSON playlist cached under
 * "playlist" in the "channels" preferences and passes it to DataUtils.saveChannelsToSingleton. It
 * then returns the field as it stands after that call, so the result stays null unless setChannels
 * has been called. The last-channel helpers take a Context on each call and keep nothing in
 * memory.
 */
package tv.alnera.stb.Data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.DataUtils;

public class Channels {
    /**
     * Preference file and keys shared by the last-channel helpers below; renaming one makes values
     * saved under the old name unreadable.
     */
    private final String LAST_CHANNEL_PREFERENCES = "last_channel_id_prefs";
    private final String LAST_CHANNEL_ID_KEY = "last_channel_id_key";
    private final String LAST_CHANNEL_TOAST_SHOWN_KEY = "last_channel_toast_shown_key";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final Channels ourInstance = new Channels();
    private boolean cdnForced;
    public boolean cdnForcedOnChannelSwitch = false;
    public boolean cdnForcedOnChannelList = false;
    private String regionIso3166_2 = "RU";

    private int counter = 0;
    /**
     * Null until setChannels runs; a null map is what makes getChannels try to load the cached
     * playlist.
     */
    private LinkedHashMap<Long, Channel> channels;
    private List<Long> sortedIds;
    private boolean isLoadEpg = false;
    private boolean isFavSelected = false;

    public static Channels getInstance() {
        return ourInstance;
    }

    private Channels() {
        this.channels = null;
    }

    /**
     * While the map is null, each call reads and parses the cached playlist again. A missing key,
     * an empty string, an empty JSON array or unparsable JSON all skip loading and return null. A
     * parse error is only printed.
     */
    public LinkedHashMap<Long, Channel> getChannels() {
        if (channels == null) {
            SharedPreferences prefs = AppContext.getInstance().getContext().getSharedPreferences("channels", Context.MODE_PRIVATE);
            String playlistStr = prefs.getString("playlist", null);

            if (playlistStr != null && playlistStr.length() > 0) {
                try {
                    JSONArray json = new JSONArray(playlistStr);
                    if (json.length() > 0) {
                        DataUtils.saveChannelsToSingleton(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return channels;
    }

    public void setCDNforced(boolean flag) {
        cdnForced = flag;
    }

    public boolean isCdnForced() {
        return cdnForced;
    }

    public boolean isCdnForcedOnChannelSwitch() {
        return cdnForcedOnChannelSwitch;
    }

    public void setCdnForcedOnChannelSwitch(boolean cdnForcedOnChannelSwitch) {
        this.cdnForcedOnChannelSwitch = cdnForcedOnChannelSwitch;
    }

    public boolean isCdnForcedOnChannelList() {
        return cdnForcedOnChannelList;
    }

    public void setCdnForcedOnChannelList(boolean cdnForcedOnChannelList) {
        this.cdnForcedOnChannelList = cdnForcedOnChannelList;
    }

    public String getRegionIso3166_2() {
        return regionIso3166_2;
    }

    /**
     * Writes the same field that getRegionIso3166_2 reads; the value stays "RU" until this is
     * called.
     */
    public void setRegionIso3266_2(String regionCode) {
        regionIso3166_2 = regionCode;
    }

    public void setChannels(LinkedHashMap<Long, Channel> channels) {
        this.channels = channels;
    }

    public List<Long> getSortedIds() {
        return sortedIds;
    }
    public void setSortedIds(List<Long> sortedIds) {
        this.sortedIds = sortedIds;
    }

    public void setLoadEpg(boolean isLoadEpg) {
        this.isLoadEpg = isLoadEpg;
    }

    public boolean isLoadEpg() {
        return isLoadEpg;
    }

    public void counterInc() {
        counter++;
    }

    public int getCounter() {
        return counter;
    }

    public boolean isFavSelected() { return isFavSelected; }

    public void setFavSelected(boolean isFavSelected) { this.isFavSelected = isFavSelected; }

    public void setLastChannelId(Context context, long id) {
        SharedPreferences shPref = context.getSharedPreferences(LAST_CHANNEL_PREFERENCES, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        shPref.edit().putLong(LAST_CHANNEL_ID_KEY, id).apply();
    }

    /**
     * Reads the channels field directly rather than calling getChannels, so no playlist load is
     * attempted here. It returns null when no id was ever stored (0 is the default), when the map
     * is not loaded, or when the id is not in the map.
     */
    public Channel getLastOpenChannel(Context context) {
        long id = 0;

        SharedPreferences shPref = context.getSharedPreferences(LAST_CHANNEL_PREFERENCES, Context.MODE_PRIVATE);
        id = shPref.getLong(LAST_CHANNEL_ID_KEY, 0);
        if (id != 0 && channels != null) {
            return channels.get(id);
        }

        return null;
    }

    public long getLastChannelId(Context context) {
        SharedPreferences shPref = context.getSharedPreferences(LAST_CHANNEL_PREFERENCES, Context.MODE_PRIVATE);
        return shPref.getLong(LAST_CHANNEL_ID_KEY, 0);
    }

    public void setLastChannelToastShown(Context context) {
        SharedPreferences shPref = context.getSharedPreferences(LAST_CHANNEL_PREFERENCES, Context.MODE_PRIVATE);
        // Only ever sets the flag to true; nothing in this class clears it again.
        shPref.edit().putBoolean(LAST_CHANNEL_TOAST_SHOWN_KEY, true).apply();
    }

    public boolean getLastChannelToastShown(Context context) {
        SharedPreferences shPref = context.getSharedPreferences(LAST_CHANNEL_PREFERENCES, Context.MODE_PRIVATE);
        return shPref.getBoolean(LAST_CHANNEL_TOAST_SHOWN_KEY, false);
    }

    /**
     * Goes through getChannels, so while the map is null this can trigger a load; it returns false
     * when no playlist is available.
     */
    public boolean checkChannelInPlaylist(long channelId) {
        return getChannels() != null && getChannels().get(channelId) != null;
    }
}
