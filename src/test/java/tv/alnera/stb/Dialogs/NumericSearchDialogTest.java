/*
 * Runs the app to its channel list, waits until Realm holds categories, then opens the number
 * search dialog with a callback that records typed digits and chosen channel ids. A key sent to
 * the dialog reaches numericKeyDown, which appends the digit and passes the whole number back
 * through updateNumber. The dialog's rows are read back as text, and a pause in typing must make
 * the dialog select a channel.
 */
package tv.alnera.stb.Dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;
import tv.alnera.stb.Data.Category;
import tv.alnera.stb.AppStartTest;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoPlayer.INumericSearch;

/** Channel by number: the dialog lists the available channels whose number starts with the typed digits. */
@RunWith(RobolectricTestRunner.class)
public class NumericSearchDialogTest {
    /**
     * Digits typed so far. The test resets it between searches so that the second search is 3
     * rather than 13.
     */
    private String typed = "";
    private final List<Long> selected = new ArrayList<>();

    @Test
    public void typedNumberFindsTheAvailableChannels() throws Exception {
        StubServer server = StubServer.start(0);
        MainActivity activity = AppStartTest.start(server);
        Realm realm = Realm.getDefaultInstance();
        // Idles in 100 ms looper steps, at most 100 times, until Realm holds at least one
        // Category.
        for (int i = 0; i < 100 && realm.where(Category.class).findAll().isEmpty(); i++) idle(100);
        realm.close();

        // The one-element array lets the anonymous callback reach the dialog it is being passed
        // to, which does not exist yet while getInstance builds it.
        NumericSearchDialog[] dialog = new NumericSearchDialog[1];
        dialog[0] = NumericSearchDialog.getInstance(activity, new INumericSearch() {
            public void numericKeyDown(int digit) { typed += digit; dialog[0].updateNumber(typed); }
            public int getNumericSearchTextLength() { return typed.length(); }
            public void selectChannel(long channelID) { selected.add(channelID); }
            public void resetAutoPause(String text) { }
        });
        dialog[0].show();
        // the channels numbered 10, 11 and 12 are left out: their packs are not bought
        dialog[0].onKeyDown(KeyEvent.KEYCODE_1, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertEquals(List.of("1 Первый тестовый"), rows(dialog[0]));
        typed = "";
        dialog[0].onKeyDown(KeyEvent.KEYCODE_3, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        assertEquals(List.of("3 Мультимир", "30 Погода онлайн (сайт)"), rows(dialog[0]));
        // when the typing pauses, the first match is selected as its number is the one typed
        idle(3100);
        assertEquals(List.of(3L), selected);
        server.close();
    }

    private static List<String> rows(NumericSearchDialog dialog) {
        LinearLayout list = dialog.findViewById(R.id.channels_list_layout);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
        return rows;
    }

    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(50);
    }
}
