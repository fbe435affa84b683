/*
 * Checks the subscription flow with the default payment setup. At start the app asks the server
 * for the account's packs before it loads the playlist. The subscriptions list gives the granted
 * pack a different icon from the unpaid ones and leaves out a hidden pack. Disabling renewal from
 * the pack's details is confirmed by a toast. The test then waits for a second playlist request
 * and reopens the details, which now show the cancelled state instead of the disable button.
 */
package tv.alnera.stb.Subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tv.alnera.stb.Subscriptions.AppScreens.await;
import static tv.alnera.stb.Subscriptions.AppScreens.click;
import static tv.alnera.stb.Subscriptions.AppScreens.packIcon;
import static tv.alnera.stb.Subscriptions.AppScreens.pickRow;
import static tv.alnera.stb.Subscriptions.AppScreens.row;
import static tv.alnera.stb.Subscriptions.AppScreens.text;
import static tv.alnera.stb.Subscriptions.AppScreens.view;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import stubs.server.StubServer;
import stubs.server.TestGrants;
import tv.alnera.stb.R;

/**
 * With YooKassa the start asks the server for the account's subscriptions before the playlist; the
 * subscriptions screen lists the client settings' packs with their paid state, and a synced pack's
 * details turn its renewal off on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsScreenTest {

    @Test
    public void syncedPackIsListedAsPaidAndItsRenewalCanBeDisabled() throws Exception {
        StubServer server = StubServer.start(0);
        long end = System.currentTimeMillis() / 1000 + 30 * 86400;
        TestGrants.grantPack(server, AppScreens.EMAIL, 2, end, true);
        AppScreens.start(server);
        List<String> requests = server.requests();
        // indexOf gives -1 for a missing request, so the check fails both when the sync is absent
        // and when it comes after the playlist request.
        int sync = requests.indexOf("POST /api/v4/subscription"), playlist = requests.indexOf("POST /api/v1/playlist");
        assertTrue(requests.toString(), sync >= 0 && sync < playlist);

        AppScreens.menu(R.id.subscriptions_button);
        await(() -> row("Спорт") != null);
        // Pack 2, granted above, is listed as Кино with ic_future, while the packs without a grant
        // keep ic_subscription.
        assertEquals(R.drawable.ic_future, packIcon("Кино"));
        assertEquals(R.drawable.ic_subscription, packIcon("Спорт"));
        assertEquals(R.drawable.ic_subscription, packIcon("Детский"));
        assertNull("hidden pack", row("Без рекламы"));

        pickRow("Кино");
        await(() -> view(R.id.text_view_label) != null);
        assertTrue(((TextView) view(R.id.text_view_label)).getText().toString().endsWith(" \"Кино\""));
        click(R.id.button_disable_sub);
        click(R.id.button_disable_sub);
        // The toast uses a four-digit year and the details text at the end a two-digit one, so the
        // same end is formatted twice.
        String until = new SimpleDateFormat("dd.MM.yyyy").format(end * 1000);
        await(() -> ("Подписка отменена, вы сможете ей пользоваться до " + until).equals(ShadowToast.getTextOfLatestToast()));

        // the packs are synced again and the playlist reloaded; the details now tell the renewal is off
        await(() -> Collections.frequency(server.requests(), "POST /api/v1/playlist") == 2);
        pickRow("Кино");
        String untilShort = new SimpleDateFormat("dd.MM.yy").format(end * 1000);
        await(() -> text("Подписка отменена, вы сможете ею пользоваться до " + untilShort) != null);
        // With renewal off, the details no longer offer the disable button.
        assertNull(view(R.id.button_disable_sub));
        server.close();
    }
}
