/*
 * Tests the remote's centre and back keys on channel 2's player. Short presses pause and resume, a
 * hold of about 1.6 seconds changes the PlayerView resize mode without pausing, and back closes
 * the player and returns to a list that shows the channel.
 */
package tv.alnera.stb.fragments.videoFragm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.alnera.stb.R;
import tv.alnera.stb.VideoPlayer.VideoPlayerFragment;

@RunWith(RobolectricTestRunner.class)
public class PlayerKeysTest extends PlayerTestBase {
    @Test
    public void okPausesAndResumesHeldOkCropsBackLeaves() throws Exception {
        VideoViewFragment video = open(2);
        assertTrue(playing());
        VideoPlayerFragment playerFragment = (VideoPlayerFragment) video.getChildFragmentManager().findFragmentByTag("VIDEO_PLAYER_FRAGMENT_TAG");
        // If the controller is hidden, a centre press only shows it, so the test presses once more
        // to toggle playback.
        if (!playerFragment.getMediaController().getIsControllerShown()) press(KeyEvent.KEYCODE_DPAD_CENTER);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(player().getPlayWhenReady());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(settle(5_000, () -> player().isPlaying()));
        PlayerView view = activity.findViewById(R.id.exo_player_view);
        int mode = view.getResizeMode();
        // Key down and key up are sent separately with real time between them so that the app
        // measures a long press; press() would send them back to back.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        settle(1_600, () -> false);
        activity.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertNotEquals(mode, view.getResizeMode());
        // The hold must not toggle pause, so playback is still requested after it.
        assertTrue(player().getPlayWhenReady());
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(settle(30_000, () -> activity.getSupportFragmentManager().findFragmentByTag("VideoViewFragment") == null
                && find(activity.findViewById(R.id.frame), "Новости 24") != null));
    }
}
