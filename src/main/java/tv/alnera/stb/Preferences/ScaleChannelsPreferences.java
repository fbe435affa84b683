/*
 * Keeps a scale integer for each channel, using the channel id itself as the key in a private
 * preferences file named after the same constant.
 */
package tv.alnera.stb.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class ScaleChannelsPreferences {

    private SharedPreferences channelsSharedPreferences;

    private static final String CHANNELS_SCALE = "CHANNELS_SCALE";

    public ScaleChannelsPreferences(Context context) {
        channelsSharedPreferences = context.getSharedPreferences(CHANNELS_SCALE, Context.MODE_PRIVATE);
    }

    public void saveScale(String channelId, int scale) {
        channelsSharedPreferences.edit().putInt(channelId, scale).apply();
    }

    public int getScale(String channelId) {
        // Channels with no saved scale read as 0, so 0 also serves as the default scale.
        return channelsSharedPreferences.getInt(channelId,0);
    }
}
