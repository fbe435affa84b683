/*
 * Checks three ways of changing channel from a player opened on channel 2: left and right keys, a
 * click in the channel strip, and entering digits. Each switch is preceded by a 1.1-second settle
 * because the player ignores switches made within a second. channel() reads the last channel id
 * the app saved, so each assertion sees the switch the app actually committed.
 */
package tv.alnera.stb.fragments.videoFragm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Dialogs.NumericSearchDialog;
import tv.alnera.stb.R;

@RunWith(RobolectricTestRunner.class)
public class ChannelSwitchTest extends PlayerTestBase {
    @Test
    public void zappingStripAndChannelNumber() throws Exception {
        open(2);
        assertTrue(playing());
        settle(1_100, () -> false); // the player refuses switches for a second after it opens
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        press(KeyEvent.KEYCODE_DPAD_LEFT); // within the debounce second: ignored
        // Only the first left press took effect, moving from channel 2 to 1.
        assertEquals(1L, channel());
        settle(1_100, () -> false);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(2L, channel());
        settle(1_100, () -> false);
        press(KeyEvent.KEYCODE_DPAD_DOWN); // the first shows the control bar if it is hidden
        if (!activity.findViewById(R.id.channels_list_layout).isShown()) press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(activity.findViewById(R.id.channels_list_layout).isShown());
        RecyclerView strip = activity.findViewById(R.id.channels_list);
        // The index of id 1 in getSortedIds is used as that channel's adapter position in the
        // strip.
        int first = Channels.getInstance().getSortedIds().indexOf(1L);
        // The row may not be laid out yet when the strip appears, so the test waits up to half a
        // second for the layout manager to hold a view at that position; otherwise the lookup
        // below would return null.
        settle(500, () -> strip.getLayoutManager().findViewByPosition(first) != null);
        strip.getLayoutManager().findViewByPosition(first).findViewById(R.id.channels_list_icon_dummy).performClick();
        assertEquals(1L, channel());
        settle(1_100, () -> false);
        press(KeyEvent.KEYCODE_9); // no channel has it
        settle(3_000, () -> false);
        // Three seconds later the channel is still 1, because a number that no channel has changes
        // nothing.
        assertEquals(1L, channel());
        press(KeyEvent.KEYCODE_2);
        // A digit opens NumericSearchDialog, and the switch to channel 2 is then awaited rather
        // than expected at once.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NumericSearchDialog);
        assertTrue(settle(3_000, () -> channel() == 2L));
        assertTrue(settle(30_000, () -> "Новости 24".equals(text(R.id.header_chanel_name))));
    }
}
