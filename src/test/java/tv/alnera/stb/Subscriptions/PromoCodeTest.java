/*
 * Drives the promo code dialog end to end against a local StubServer. An empty field keeps the
 * send button disabled, and an unknown code gets a not-found message. A code registered on the
 * server activates pack 2 and unlocks the channel row, and the same code entered a second time is
 * refused. The AppScreens helpers open the menu, type into the field and wait for texts, while the
 * server keeps its state across all three attempts, so the steps must run in this order.
 */
package tv.alnera.stb.Subscriptions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tv.alnera.stb.Subscriptions.AppScreens.await;
import static tv.alnera.stb.Subscriptions.AppScreens.click;
import static tv.alnera.stb.Subscriptions.AppScreens.row;
import static tv.alnera.stb.Subscriptions.AppScreens.text;
import static tv.alnera.stb.Subscriptions.AppScreens.view;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

import stubs.server.StubServer;
import stubs.server.TestGrants;
import tv.alnera.stb.R;

/**
 * The promo code dialog: the server checks the code, activates a known one once and tells until
 * when, and the pack's channel opens up in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {

    @Test
    public void promoCodeActivatesOnce() throws Exception {
        StubServer server = StubServer.start(0);
        AppScreens.start(server);
        AppScreens.menu(R.id.promo_activation_button);
        await(() -> view(R.id.promo_activation_edit_text) != null);
        EditText code = view(R.id.promo_activation_edit_text);
        assertFalse("nothing to send", view(R.id.promo_activation_button).isEnabled());
        // Typing and then clearing checks that the button goes back to disabled as the field
        // empties, not only that it starts disabled.
        code.setText("X");
        code.setText("");
        assertFalse("nothing to send", view(R.id.promo_activation_button).isEnabled());

        enter("NO-SUCH-CODE");
        await(() -> text("Промокод не найден") != null);

        long now = System.currentTimeMillis() / 1000;
        TestGrants.addPromoCode(server, "KINO-30", 2, 30, now + 86400);
        enter("KINO-30");
        // The expected end is 30 × 86400 s after now, turned into milliseconds for
        // SimpleDateFormat; for example, now = 1,700,000,000 gives 1,702,592,000 s.
        String until = new SimpleDateFormat("dd.MM.yy").format((now + 30 * 86400) * 1000);
        await(() -> text("Подписка \"Кино\" активирована до " + until) != null);
        // While the dialog is still open the row keeps its lock icon; the icon is expected to
        // disappear only after the button is pressed again below.
        assertTrue(row("Кино Премьер").findViewById(R.id.blockImageView).isShown());
        click(R.id.promo_activation_button);
        await(() -> row("Кино Премьер") != null && !row("Кино Премьер").findViewById(R.id.blockImageView).isShown());

        AppScreens.menu(R.id.promo_activation_button);
        enter("KINO-30");
        await(() -> text("Промокод уже активирован") != null);
        server.close();
    }

    /**
     * Waits for the field first because every call follows either opening the menu or a previous
     * send, and the dialog may not be laid out yet.
     */
    private static void enter(String promo) throws InterruptedException {
        await(() -> view(R.id.promo_activation_edit_text) != null);
        ((EditText) view(R.id.promo_activation_edit_text)).setText(promo);
        click(R.id.promo_activation_button);
    }
}
