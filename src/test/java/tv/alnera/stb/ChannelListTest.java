package tv.alnera.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.alnera.stb.Screens.idleUntil;
import static tv.alnera.stb.Screens.key;
import static tv.alnera.stb.Screens.shown;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.alnera.stb.ChannelsFolder.AdapterChannels;

/** The channel list: tabs, rows, favourites kept over a restart, text and digit search, exit on double BACK. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest {

    @Test
    public void tabsRowsFavouritesSearchAndExit() throws Exception {
        Screens.serve();
        // The region chosen earlier (Moscow) brings its regional channel and tab.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.pref_key_regional), "77").commit();
        ActivityController<MainActivity> controller = Screens.launch();
        MainActivity activity = controller.get();
        idleUntil(() -> shown(activity, "Первый тестовый") != null);

        // The playlist's categories as tabs, the subscription categories 8001 and 8002 as one.
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals(Arrays.asList("Все", "Популярные", "Региональные", "Избранные", "Новости", "Детские", "Кино",
                "Спорт", "Подписки"), titles);

        // Rows: number, name, the lock of a channel of an unpaid pack, the programme on air.
        View first = row(page(activity, 0), "Первый тестовый");
        assertEquals("1", ((TextView) first.findViewById(R.id.channel_numeric_number)).getText().toString());
        assertFalse(first.findViewById(R.id.blockImageView).isShown());
        assertTrue(row(page(activity, 0), "Кино Премьер").findViewById(R.id.blockImageView).isShown());
        idleUntil(() -> row(page(activity, 0), "Первый тестовый").findViewById(R.id.chanel_time).isShown());
        assertFalse(((TextView) row(page(activity, 0), "Первый тестовый").findViewById(R.id.chanel_programm))
                .getText().toString().isEmpty());

        // The star adds a channel to the favourites tab, which stays chosen and filled after a restart.
        row(page(activity, 0), "Мультимир").findViewById(R.id.favorite_flag).performClick();
        tabs.getTabAt(3).select();
        idleUntil(() -> shown(page(activity, 3), "Мультимир") != null);
        controller.pause().stop().destroy();
        MainActivity second = Screens.launch().get();
        idleUntil(() -> page(second, 3) != null && shown(page(second, 3), "Мультимир") != null);
        assertEquals(3, ((TabLayout) second.findViewById(R.id.tabs)).getSelectedTabPosition());

        // The star in the favourites tab asks, and Yes removes it.
        row(page(second, 3), "Мультимир").findViewById(R.id.favorite_flag).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.setYes).performClick();
        idleUntil(() -> shown(page(second, 3), "Мультимир") == null);

        // Digit search: numbers holding the digit.
        key(second, KeyEvent.KEYCODE_1);
        View search = second.findViewById(R.id.search);
        idleUntil(() -> shown(search, "Спорт Плюс") != null);
        assertNotNull(shown(search, "Первый тестовый"));
        assertNull(shown(search, "Новости 24"));
        key(second, KeyEvent.KEYCODE_BACK);

        // Text search: names holding the text, in any case.
        second.findViewById(R.id.search_button).performClick();
        ((TextView) second.findViewById(R.id.search_text_view)).setText("спорт");
        idleUntil(() -> shown(search, "Кино и Спорт HD") != null);
        assertNotNull(shown(search, "Спорт Плюс"));
        assertNull(shown(search, "Первый тестовый"));

        // BACK closes the search, then two BACKs within 3 s leave.
        key(second, KeyEvent.KEYCODE_BACK);
        key(second, KeyEvent.KEYCODE_BACK);
        assertFalse(second.isFinishing());
        key(second, KeyEvent.KEYCODE_BACK);
        assertTrue(second.isFinishing());
    }

    /** The list's page at this position, or null while the list is not there yet. */
    private static View page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        if (pager == null || pager.getAdapter() == null) return null;
        return ((AdapterChannels) pager.getAdapter()).getItem(position).getView();
    }

    private static View row(View page, String name) {
        View view = shown(page, name);
        while (view.getId() != R.id.chanel_view) view = (View) view.getParent();
        return view;
    }
}
