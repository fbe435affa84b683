package tv.alnera.stb.fragments.videoFragm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Dialogs.NumericSearchDialog;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.R;
import tv.alnera.stb.Subscriptions.SubsPacksFragment;
import tv.alnera.stb.VideoPlayer.VideoPlayerFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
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
        activity.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        assertTrue(settle(1_000, () -> !activity.findViewById(R.id.lwc_mute_icon).isShown()));
    }
}
