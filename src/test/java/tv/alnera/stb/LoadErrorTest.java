package tv.alnera.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.alnera.stb.Screens.idleUntil;
import static tv.alnera.stb.Screens.launch;
import static tv.alnera.stb.Screens.shown;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** Load errors at the start: the error layout and Retry, the start from the cache after more than three failures, Upgrade. */
@RunWith(RobolectricTestRunner.class)
public class LoadErrorTest {

    @Test
    public void retryLoadsOnceTheServerIsBackAndTheFourthFailureOpensTheCachedList() throws Exception {
        StubServer server = Screens.serve();
        int port = Integer.parseInt(server.hostPort().split(":")[1]);
        server.close();

        // The server is unreachable: the error layout with its text and Retry.
        MainActivity activity = launch().get();
        idleUntil(() -> activity.findViewById(R.id.layout_error_download).isShown());
        assertEquals(activity.getString(R.string.playlist_load_error_message),
                ((TextView) activity.findViewById(R.id.text_error)).getText().toString());
        assertTrue(activity.findViewById(R.id.button_repeat).isShown());

        // The server is back: Retry loads the list.
        server = StubServer.start(port);
        activity.findViewById(R.id.button_repeat).performClick();
        idleUntil(() -> shown(activity, "Первый тестовый") != null);
        assertTrue(!activity.findViewById(R.id.layout_error_download).isShown());
        server.close();

        // Unreachable again on the next start: three failures show the error, the fourth opens
        // the list from the cached client settings and the stored playlist.
        MainActivity second = launch().get();
        for (int failures = 1; failures <= 3; failures++) {
            idleUntil(() -> second.findViewById(R.id.layout_error_download).isShown());
            assertNull(shown(second, "Первый тестовый"));
            second.findViewById(R.id.button_repeat).performClick();
        }
        idleUntil(() -> shown(second, "Первый тестовый") != null);

        // Client settings flagged this build for an upgrade ("upgrade": true is stored as
        // app_should_upgraded): the error layout offers Upgrade instead of Retry.
        PreferenceManager.getDefaultSharedPreferences(second).edit().putBoolean("app_should_upgraded", true).commit();
        MainActivity third = launch().get();
        idleUntil(() -> third.findViewById(R.id.button_upgrade).isShown());
        assertTrue(!third.findViewById(R.id.button_repeat).isShown());
        assertEquals(third.getString(R.string.app_update_lime),
                ((TextView) third.findViewById(R.id.text_error)).getText().toString());
        third.findViewById(R.id.button_upgrade).performClick();
        Intent market = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().contains("id=tv.alnera.stb"));
    }
}
