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
public class WebAndLockedChannelTest extends PlayerTestBase {
    @Test
    public void webChannelOpensTheWebPlayerAndLockedChannelThePacksOffer() throws Exception {
        VideoViewFragment video = open(10);
        assertTrue(settle(5_000, () -> video.getChildFragmentManager().findFragmentByTag("WEB_VIEW_FRAGMENT_TAG") != null));
        assertNull(player());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(settle(30_000, () -> activity.getSupportFragmentManager().findFragmentByTag("VideoViewFragment") == null));
        VideoViewFragment locked = open(4);
        assertTrue(settle(5_000, () -> locked.getChildFragmentManager().findFragmentByTag("SUBS_CHANNEL_FRAGMENT") instanceof SubsPacksFragment));
        assertNull(player());
    }
}
