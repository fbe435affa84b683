/*
 * Checks that channel 2 plays its HLS stream and that the header shows its name, its number, and
 * the current and next programme. It also checks that the mute icon follows the music stream
 * volume, which is set to zero before the channel opens so the icon shows from the start.
 */
package tv.alnera.stb.fragments.videoFragm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.alnera.stb.R;

@RunWith(RobolectricTestRunner.class)
public class LiveChannelTest extends PlayerTestBase {
    @Test
    public void liveChannelPlaysWithItsControlBarAndMuteIcon() throws Exception {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        open(2);
        assertTrue(playing());
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/hls/live/2/")));
        assertEquals("Новости 24", text(R.id.header_chanel_name));
        assertEquals("2", text(R.id.header_chanel_number));
        assertFalse(text(R.id.current_epg_text).isEmpty());
        assertTrue(text(R.id.next_epg_text).startsWith("Далее: "));
        assertTrue(activity.findViewById(R.id.lwc_mute_icon).isShown());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The volume change is announced on Settings.System.CONTENT_URI, and the icon must then
        // hide within one second.
        activity.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        assertTrue(settle(1_000, () -> !activity.findViewById(R.id.lwc_mute_icon).isShown()));
    }
}
