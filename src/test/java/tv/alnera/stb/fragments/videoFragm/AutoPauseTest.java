/*
 * Opens channel 2 through OpenPlayer and moves the main looper's clock up to the four-hour
 * inactivity limit. It checks that playback pauses and the disable button appears with focus, and
 * that pressing centre hides the button and resumes playback. idleFor moves only the looper's
 * scheduled time, so the timeout fires without any real waiting.
 */
package tv.alnera.stb.fragments.videoFragm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.alnera.stb.fragments.videoFragm.OpenPlayer.player;
import static tv.alnera.stb.fragments.videoFragm.PlayerTestBase.settle;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.server.StubServer;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.R;

/** Inactivity auto-pause on a channel without mid-rolls, after the client settings' inactivity_hours. */
@RunWith(RobolectricTestRunner.class)
public class AutoPauseTest {

    @Test
    public void afterTheServersInactivityTimeThePlayerPausesUntilTheDisableButton() throws Exception {
        StubServer server = StubServer.start(0);
        MainActivity activity = OpenPlayer.start(server, 2);
        assertTrue(settle(30_000, () -> player(activity) != null && player(activity).isPlaying()));
        View disable = activity.findViewById(R.id.button_auto_pause_disable);

        // Two minutes short of four hours, the player must still want to play and the button must
        // stay hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4).minusMinutes(2));
        assertTrue(player(activity).getPlayWhenReady());
        assertEquals(View.GONE, disable.getVisibility());

        // The remaining two minutes reach exactly four hours, and that pause is what this step
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(player(activity).getPlayWhenReady());
        assertTrue(disable.isShown() && disable.hasFocus());

        // OpenPlayer.press goes through dispatchKeyEvent, so the focused disable button receives
        // the centre key before the activity does.
        OpenPlayer.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, disable.getVisibility());
        assertTrue(settle(10_000, () -> player(activity) != null && player(activity).isPlaying()));
        server.close();
    }
}
