package tv.alnera.stb.fragments.videoFragm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import tv.alnera.stb.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AutoPauseTest extends PlayerTestBase {
    @Test
    public void playerPausesAfterTheServersInactivityTimeAndTheButtonResumes() throws Exception {
        open(2);
        assertTrue(playing());
        View disable = activity.findViewById(R.id.button_auto_pause_disable);
        // the stand-in's client settings: auto_pause {enabled: true, inactivity_hours: 4}
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4).minusMinutes(1));
        // the live playlist stands still over the jump of the looper's clock: the app's retry restarts the player
        assertTrue(playing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(player().getPlayWhenReady());
        assertTrue(disable.isShown());
        disable.performClick();
        assertTrue(playing());
        assertFalse(disable.isShown());
    }
}
