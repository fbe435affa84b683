package tv.alnera.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.alnera.stb.Screens.idleUntil;
import static tv.alnera.stb.Screens.key;
import static tv.alnera.stb.Screens.shown;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.TimeZone;

import stubs.server.StubServer;
import tv.alnera.stb.Data.Channels;

/** What the start brings besides the list: the info banner, the deep link, lost connectivity, a timezone change. */
@RunWith(RobolectricTestRunner.class)
public class StartFeaturesTest {

    @Test
    public void bannerDeepLinkConnectivityAndTimezone() throws Exception {
        StubServer server = Screens.serve();
        ActivityController<MainActivity> first = Screens.launch();
        idleUntil(() -> shown(first.get(), "Первый тестовый") != null);
        first.pause().stop().destroy();

        // With a stored playlist the next start asks for the info banner; "don't show again"
        // is remembered, so the start after that gets the next banner.
        ActivityController<MainActivity> second = Screens.launch();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog banner = ShadowDialog.getLatestDialog();
        assertEquals("Добро пожаловать", ((TextView) banner.findViewById(R.id.banner_title)).getText().toString());
        ((CheckBox) banner.findViewById(R.id.show_no_more_checkbox)).setChecked(true);
        assertFalse(banner.isShowing());
        second.pause().stop().destroy();

        // The deep link opens its channel at the start.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/?method=openChannel&channel_id=2"))
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        ActivityController<MainActivity> third = Robolectric.buildActivity(MainActivity.class, link).setup();
        MainActivity activity = third.get();
        idleUntil(() -> ShadowDialog.getLatestDialog() != banner && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Пакет «Кино»", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.banner_title)).getText().toString());
        assertTrue(server.requests().contains("GET /api/v1/banner?except=1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.close_button).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("VideoViewFragment") != null
                && activity.getSupportFragmentManager().findFragmentByTag("VideoViewFragment").isVisible());
        assertEquals(2, Channels.getInstance().getLastChannelId(activity));

        // A link while the list shows opens that channel too.
        key(activity, KeyEvent.KEYCODE_BACK);
        idleUntil(() -> shown(activity, "Первый тестовый") != null);
        third.newIntent(new Intent(link).setData(Uri.parse("https://app.example/?method=openChannel&channel_id=3")));
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("VideoViewFragment") != null
                && activity.getSupportFragmentManager().findFragmentByTag("VideoViewFragment").isVisible());
        assertEquals(3, Channels.getInstance().getLastChannelId(activity));
        key(activity, KeyEvent.KEYCODE_BACK);
        idleUntil(() -> shown(activity, "Первый тестовый") != null);

        // Connectivity lost: the snackbar; back: it goes.
        activity.sendBroadcast(connectivity(true));
        idleUntil(() -> shown(activity, activity.getString(R.string.internet_lost)) != null);
        activity.sendBroadcast(connectivity(false));
        idleUntil(() -> shown(activity, activity.getString(R.string.internet_lost)) == null);

        // A new timezone on return drops the stored playlist and loads it again.
        long playlists = server.requests().stream().filter(r -> r.startsWith("POST /api/v1/playlist")).count();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Vladivostok"));
        third.pause().resume();
        idleUntil(() -> server.requests().stream().filter(r -> r.startsWith("POST /api/v1/playlist")).count() > playlists);
    }

    private static Intent connectivity(boolean lost) {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(lost ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, lost ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, lost)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi);
    }
}
