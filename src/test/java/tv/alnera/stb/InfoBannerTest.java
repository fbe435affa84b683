/*
 * Drives the app through three starts against one stub server and checks the info banner dialog
 * that each start brings up. The server's request log and its editable settings are the state the
 * test reads and changes between starts. The first start must send no banner request, and the
 * second shows a banner with close and checkbox controls. Before the third start a banner is
 * marked non-skippable, and Back on that banner must finish the activity. The banner helper must
 * be given the dialog seen before, so that it waits for a new one.
 */
package tv.alnera.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.alnera.stb.AppStartTest.idleUntil;
import static tv.alnera.stb.AppStartTest.shows;
import static tv.alnera.stb.AppStartTest.start;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/** The server's info banner, asked for once a playlist is stored: its texts, "don't show again", and a non-skippable one. */
@RunWith(RobolectricTestRunner.class)
public class InfoBannerTest {

    @Test
    public void bannerShowsOnTheNextStartsAndANonSkippableOneClosesTheAppOnBack() throws Exception {
        StubServer server = StubServer.start(0);
        // A banner request is expected only on a later start, so the first finished start must
        // leave no GET /api/v1/banner in the log.
        start(server).finish();
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/v1/banner")));

        start(server).finish();
        // Passing null accepts any banner dialog, because none has been shown yet.
        Dialog banner = banner(null);
        assertTrue(shows(banner.findViewById(R.id.banner_title), "Добро пожаловать"));
        assertTrue(shows(banner.findViewById(R.id.banner_text), "Стенд сервера: смотрите бесплатные каналы и выбирайте пакеты."));
        assertEquals(View.VISIBLE, banner.findViewById(R.id.close_button).getVisibility());
        ((CheckBox) banner.findViewById(R.id.show_no_more_checkbox)).performClick();
        assertFalse(banner.isShowing());

        // Sets non_skippable on the entry at index 1 of the stub's banners array, before the third
        // start asks for a banner.
        server.state().settings().getAsJsonArray("banners").get(1).getAsJsonObject().addProperty("non_skippable", 1);
        MainActivity third = start(server);
        Dialog next = banner(banner);
        // After the checkbox on the second start, the third start's request must carry except=1.
        assertTrue(server.requests().contains("GET /api/v1/banner?except=1"));
        assertTrue(shows(next.findViewById(R.id.banner_title), "Пакет «Кино»"));
        // A non-skippable banner hides both the close button and the checkbox.
        assertEquals(View.GONE, next.findViewById(R.id.close_button).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.show_no_more_checkbox).getVisibility());
        assertTrue(shows(next.findViewById(R.id.go_button), "Подробнее"));
        next.findViewById(R.id.go_button).performClick();
        // Runs the main looper so the dialog opened by the click exists before the test looks it
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertEquals(server.url("/docs/terms-of-use"), shadowOf(page).getLastLoadedUrl());
        // The web page opens on top of the banner, and the banner stays open.
        assertTrue(next.isShowing());
        // Back on the non-skippable banner finishes the activity instead of only closing the
        // dialog.
        next.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(third.isFinishing());
        server.close();
    }

    /**
     * Polls with idleUntil until the latest dialog is a different one from before and contains a
     * banner_title view, which rules out other dialogs such as the web view dialog. It then
     * returns that dialog.
     */
    private static Dialog banner(Dialog before) throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.banner_title) != null);
        return ShadowDialog.getLatestDialog();
    }
}
