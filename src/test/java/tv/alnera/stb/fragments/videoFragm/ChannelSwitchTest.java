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
public class ChannelSwitchTest extends PlayerTestBase {
    @Test
    public void zappingStripAndChannelNumber() throws Exception {
        open(2);
        assertTrue(playing());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_LEFT); // within the debounce second: ignored
        assertEquals(1L, channel());
        settle(1_100, () -> false);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2L, channel());
        settle(1_100, () -> false);
        press(KeyEvent.KEYCODE_DPAD_DOWN); // the first shows the control bar if it is hidden
        if (!activity.findViewById(R.id.channels_list_layout).isShown()) press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(activity.findViewById(R.id.channels_list_layout).isShown());
        RecyclerView strip = activity.findViewById(R.id.channels_list);
        int first = Channels.getInstance().getSortedIds().indexOf(1L);
        settle(500, () -> strip.getLayoutManager().findViewByPosition(first) != null);
        strip.getLayoutManager().findViewByPosition(first).findViewById(R.id.channels_list_icon_dummy).performClick();
        assertEquals(1L, channel());
        settle(1_100, () -> false);
        press(KeyEvent.KEYCODE_9); // no channel has it
        settle(3_000, () -> false);
        assertEquals(1L, channel());
        press(KeyEvent.KEYCODE_2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NumericSearchDialog);
        assertTrue(settle(3_000, () -> channel() == 2L));
        assertTrue(settle(30_000, () -> "Новости 24".equals(text(R.id.header_chanel_name))));
    }
}
