package tv.alnera.stb.fragments.videoFragm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;

import tv.alnera.stb.R;

@RunWith(RobolectricTestRunner.class)
public class AutoPauseTest extends PlayerTestBase {
    @Test
    public void playerPausesAfterTheServersInactivityTimeAndTheButtonResumes() throws Exception {
        // the stand-in's clock follows the looper's, so the live stream goes on over the hours skipped below
        long wall = System.currentTimeMillis(), uptime = SystemClock.uptimeMillis();
        server.state().setClock(new Clock() {
            public Instant instant() { return Instant.ofEpochMilli(wall + SystemClock.uptimeMillis() - uptime); }
            public ZoneId getZone() { return ZoneOffset.UTC; }
            public Clock withZone(ZoneId zone) { return this; }
        });
        open(2);
        assertTrue(playing());
        View disable = activity.findViewById(R.id.button_auto_pause_disable);
        // the stand-in's client settings: auto_pause {enabled: true, inactivity_hours: 4}
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(4).minusMinutes(1));
        assertTrue(playing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(player().getPlayWhenReady());
        assertTrue(disable.isShown());
        disable.performClick();
        assertTrue(playing());
        assertFalse(disable.isShown());
    }
}
