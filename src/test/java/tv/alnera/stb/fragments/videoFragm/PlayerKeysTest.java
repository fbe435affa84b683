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
public class PlayerKeysTest extends PlayerTestBase {
    @Test
    public void okPausesAndResumesHeldOkCropsBackLeaves() throws Exception {
        VideoViewFragment video = open(2);
        assertTrue(playing());
        VideoPlayerFragment playerFragment = (VideoPlayerFragment) video.getChildFragmentManager().findFragmentByTag("VIDEO_PLAYER_FRAGMENT_TAG");
        if (!playerFragment.getMediaController().getIsControllerShown()) press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player().getPlayWhenReady());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(settle(5_000, () -> player().isPlaying()));
        PlayerView view = activity.findViewById(R.id.exo_player_view);
        int mode = view.getResizeMode();
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        settle(1_600, () -> false);
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertNotEquals(mode, view.getResizeMode());
        assertTrue(player().getPlayWhenReady());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(settle(30_000, () -> activity.getSupportFragmentManager().findFragmentByTag("VideoViewFragment") == null
                && find(activity.findViewById(R.id.frame), "Новости 24") != null));
    }
}
