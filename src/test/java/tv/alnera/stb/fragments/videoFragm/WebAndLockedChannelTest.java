/*
 * Opens channel 10, which shows the web player fragment and no ExoPlayer, and checks that the page
 * survives pause, resume and activity recreation. It then opens channel 4, which shows a
 * SubsPacksFragment offer that is gone after recreation. child looks up a tag in the child
 * fragment manager of the current activity's VideoViewFragment.
 */
package tv.alnera.stb.fragments.videoFragm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.alnera.stb.Subscriptions.SubsPacksFragment;

@RunWith(RobolectricTestRunner.class)
public class WebAndLockedChannelTest extends PlayerTestBase {
    @Test
    public void webChannelOpensTheWebPlayerAndLockedChannelThePacksOffer() throws Exception {
        VideoViewFragment video = open(10);
        assertTrue(settle(5_000, () -> video.getChildFragmentManager().findFragmentByTag("WEB_VIEW_FRAGMENT_TAG") != null));
        assertNull(player());
        // Leaving the app and coming back resumes the web page.
        controller.pause().resume();
        assertTrue(video.getChildFragmentManager().findFragmentByTag("WEB_VIEW_FRAGMENT_TAG").isResumed());
        // Recreated by the system, the activity gets the web page fragment back.
        controller.recreate();
        // recreate builds a new MainActivity, so the field is refreshed before press and child use
        // it.
        activity = controller.get();
        assertNotNull(child("WEB_VIEW_FRAGMENT_TAG"));
        press(KeyEvent.KEYCODE_BACK);
        // Back closes the player, and open needs the list visible again before it can click
        // channel 4.
        assertTrue(settle(30_000, () -> activity.getSupportFragmentManager().findFragmentByTag("VideoViewFragment") == null));
        VideoViewFragment locked = open(4);
        assertTrue(settle(5_000, () -> locked.getChildFragmentManager().findFragmentByTag("SUBS_CHANNEL_FRAGMENT") instanceof SubsPacksFragment));
        assertNull(player());
        // Rebuilt without its listener on recreation, the packs offer removes itself.
        controller.recreate();
        activity = controller.get();
        assertNull(child("SUBS_CHANNEL_FRAGMENT"));
    }

    private Fragment child(String tag) {
        // There is no null check on the VideoViewFragment, so child is called only while the
        // player screen is open.
        return activity.getSupportFragmentManager().findFragmentByTag("VideoViewFragment").getChildFragmentManager().findFragmentByTag(tag);
    }
}
