package tv.alnera.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.alnera.stb.Screens.idleUntil;
import static tv.alnera.stb.Screens.key;
import static tv.alnera.stb.Screens.menu;
import static tv.alnera.stb.Screens.shown;
import static tv.alnera.stb.Screens.shownView;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;
import tv.alnera.stb.Data.Channels;

/** Remote help, About, the region choice and Settings from the main menu; BACK returns to the list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

    @Test
    public void menuScreensAndTheirEffects() throws Exception {
        StubServer server = Screens.serve();
        MainActivity activity = Screens.launchToList();

        // Remote-control help.
        menu(activity, R.id.remote_help_button);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.dismiss();

        // About: version name and code; the privacy policy opens in the web view.
        menu(activity, R.id.about_app_button);
        idleUntil(() -> shownView(activity, R.id.versionName) != null);
        assertEquals("1.12.23", ((TextView) shownView(activity, R.id.versionName)).getText().toString());
        assertEquals("290", ((TextView) shownView(activity, R.id.versionCode)).getText().toString());
        shownView(activity, R.id.privacy_policy).performClick();
        idleUntil(() -> activity.findViewById(R.id.webView) != null);
        assertEquals("http://tvapp.example/privacy-policy",
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        key(activity, KeyEvent.KEYCODE_BACK);
        idleUntil(() -> shown(activity, "Первый тестовый") != null);

        // Settings: a region chosen there loads the playlist again on BACK, for Moscow with its regional tab.
        long before = playlists(server);
        ((ListPreference) settings(activity).findPreference(activity.getString(R.string.pref_key_regional))).setValue("77");
        key(activity, KeyEvent.KEYCODE_BACK);
        idleUntil(() -> playlists(server) > before && shown(activity, "Региональные") != null);

        // Region choice: the playlist is loaded again for Tatarstan, which brings its regional channel.
        menu(activity, R.id.region_button);
        Dialog regions = ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shown(regions.getWindow().getDecorView(), "Татарстан").performClick();
        idleUntil(() -> Channels.getInstance().getChannels().containsKey(8L));

        // Settings: the Dusk theme shows in the list and on the app bar on BACK.
        PreferenceFragment settings = settings(activity);
        ((ListPreference) settings.findPreference(activity.getString(R.string.pref_key_themes))).setValue("1");
        key(activity, KeyEvent.KEYCODE_BACK);
        idleUntil(() -> duskRow(activity) && coloured(shownView(activity, R.id.view_pager_appbar), activity.getColor(R.color.fon_shapki)));

        // Settings: Moscow time asks for a new playlist when the list shows again.
        long playlists = playlists(server);
        ((ListPreference) settings(activity).findPreference(activity.getString(R.string.pref_key_time)))
                .setValue(activity.getString(R.string.value_time_msk));
        key(activity, KeyEvent.KEYCODE_BACK);
        idleUntil(() -> playlists(server) > playlists);
    }

    private static long playlists(StubServer server) {
        return server.requests().stream().filter(r -> r.startsWith("POST /api/v1/playlist")).count();
    }

    private static boolean duskRow(MainActivity activity) {
        View row = shown(activity, "Первый тестовый");
        if (row == null) return false;
        while (row.getId() != R.id.chanel_view) row = (View) row.getParent();
        return coloured(row.findViewById(R.id.colorTv), activity.getColor(R.color.durk_themes_item));
    }

    private static boolean coloured(View view, int colour) {
        return view != null && view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == colour;
    }

    private static PreferenceFragment settings(MainActivity activity) throws InterruptedException {
        menu(activity, R.id.settings_button);
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag("SETTINGS_INNER_FRAGMENT") != null);
        return (PreferenceFragment) activity.getFragmentManager().findFragmentByTag("SETTINGS_INNER_FRAGMENT");
    }
}
