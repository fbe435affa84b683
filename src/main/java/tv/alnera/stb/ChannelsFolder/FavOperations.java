/*
 * Carries out the favourite operations for the fragments. A FavController is built over
 * FavTempData's favourites and sorted favourites lists. Adding or removing logs an analytics
 * event, queues the change in the controller and, for a logged-in user, sends it to the server.
 * write saves the current list to preferences. favContent reloads both in-memory lists from those
 * preferences, keeping only ids the loaded channels still contain.
 */
package tv.alnera.stb.ChannelsFolder;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.stb.Analytics.EventAppCenter;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.FavTempData;
import tv.alnera.stb.DataUtils;
import tv.alnera.stb.Preferences.FavoritsPreferences;
import tv.alnera.stb.Preferences.SharedPrefManager;

public class FavOperations implements ChannelsBaseFragment.IFavOperations {

    private Context context;
    private FavController favController;

    public FavOperations(final Context context) {

        this.context = context;

        favController = new FavController(
            FavTempData.getInstance().getFavs(),
            FavTempData.getInstance().getSortedFavs()
        );

        // PREFERENCES
        favoritsPreferences = new FavoritsPreferences(context);
    }

    @Override
    public void addFav(long id, String source) {

        // The channel name is looked up with get(id), so the id must exist in Channels or this
        // throws NullPointerException. The source is the "lasttabname" preference, or null if it
        // was never set.
        EventAppCenter.centerTrack(new EventAppCenter.Builder()
            .subject("Добавление в избранное")
            .deviceId(true)
            .channelId(String.valueOf(id))
            .channelName(String.valueOf(((Channel) Channels.getInstance().getChannels().get(id)).getName_ru()))
            .source(PreferenceManager.getDefaultSharedPreferences(context).getString("lasttabname", null))
            .activityName(source)
            .build());

        // Queued, not applied at once; the server request below does not wait for it.
        favController.addFav(id);

        if (SharedPrefManager.getInstance(this.context).isLoggedIn()) {
            favChannels(id, "add");
        }

    }

    @Override
    public void removeFav(long id, String source) {

        EventAppCenter.centerTrack(new EventAppCenter.Builder()
            .subject("Удаление из избранного")
            .deviceId(true)
            .channelId(String.valueOf(id))
            .channelName(String.valueOf(((Channel) Channels.getInstance().getChannels().get(id)).getName_ru()))
            .source(PreferenceManager.getDefaultSharedPreferences(context).getString("lasttabname", null))
            .activityName(source)
            .build());

        favController.removeFav(id);

        if (SharedPrefManager.getInstance(this.context).isLoggedIn()) {
            favChannels(id, "remove");
        }

    }

    @Override
    public boolean contains(long id) {
        return favController.contains(id);
    }

    // For Fav Placeholder:
    @Override
    public boolean isEmpty() {
        return favController.isEmpty();
    }

    @Override
    public void addNotifyFavsChangedReceiver(FavController.INotifyDataSetChangedReceiver favsReceiver) {
        favController.addNotifyDataSetChangedReceiver(favsReceiver);
    }

    @Override
    public void removeNotifyFavsChangedReceiver(FavController.INotifyDataSetChangedReceiver favsReceiver) {
        // Tolerates a null controller, so removing a receiver never fails on that account.
        if (favController != null) favController.removeNotifyDataSetChangedReceiver(favsReceiver);
    }

    /**
     * Sends a one-element JSON array such as [{"act":"add","id":42}]. The callback ignores the
     * result, so a failed sync is not retried or reported here.
     */
    private void favChannels(final long id, final String action) {
        final JSONArray rootJA = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("act", action);
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rootJA.put(object);
        DataUtils.checkFavConnect(rootJA.toString(), new DataUtils.FavConnectCallback() {
            @Override
            public void callback(boolean b) {

            }
        }, this.context);
    }

    // File for favs:
    private FavoritsPreferences favoritsPreferences;

    /**
     * A LinkedHashSet keeps list order and drops duplicates, so [5, 3, 5] is saved as {"5", "3"}.
     * A change still queued in the handler is not included.
     */
    public void write() {
        LinkedHashSet<String> set = new LinkedHashSet<>();
        for (Long id : favController.getList()) { set.add(String.valueOf(id)); }
        favoritsPreferences.write(set);
    }

    /**
     * Runs only once channels are loaded. Both lists are cleared, then refilled from the saved ids
     * that still exist in the channel map. Long.valueOf throws on a non-numeric stored entry. With
     * saved {"7", "99"} and only channel 7 loaded, the favourites become [7], and 7 is also added
     * to the sorted favourites if it is in the sorted ids.
     */
    public void favContent() {
        // Fill Favs:
        if (Channels.getInstance().getChannels() != null) {
            FavTempData.getInstance().clearFavs();
            FavTempData.getInstance().clearSortedFavs();
            for (String idString: favoritsPreferences.read()) {
                Long id = Long.valueOf(idString);
                if (Channels.getInstance().getChannels().keySet().contains(id))
                    FavTempData.getInstance().addFav(id);
                if (Channels.getInstance().getChannels().keySet().contains(id))
                    if (Channels.getInstance().getSortedIds().contains(id)) FavTempData.getInstance().addSortedFav(id);
            }
        }
    }
}
