package tv.alnera.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static tv.alnera.stb.Screens.idleUntil;
import static tv.alnera.stb.Screens.key;
import static tv.alnera.stb.Screens.menu;
import static tv.alnera.stb.Screens.shown;
import static tv.alnera.stb.Screens.shownView;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import tv.alnera.stb.Data.Channels;

/** Login, register, reset password and logout from the main menu, against the server's accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void loginRegisterResetAndLogout() throws Exception {
        StubServer server = Screens.serve();
        MainActivity activity = Screens.launchToList();
        TextView loginText = activity.findViewById(R.id.login_text);
        assertEquals(activity.getString(R.string.autorization), loginText.getText().toString());

        // The login form, and BACK returns to the list.
        menu(activity, R.id.login_button);
        idleUntil(() -> shownView(activity, R.id.btn_go_login) != null);
        key(activity, KeyEvent.KEYCODE_BACK);
        idleUntil(() -> shown(activity, "Первый тестовый") != null);

        // A malformed email is refused before anything is sent.
        menu(activity, R.id.login_button);
        idleUntil(() -> shownView(activity, R.id.btn_go_login) != null);
        type(activity, R.id.email_text, "demo.example.com");
        type(activity, R.id.password_text, "demo1234");
        shownView(activity, R.id.btn_go_login).performClick();
        assertEquals("Ваша почта неверная", String.valueOf(((TextView) shownView(activity, R.id.email_text)).getError()));

        // An address whose top-level domain is longer than five letters is sent; the server does not know it.
        type(activity, R.id.email_text, "demo@example.travel");
        shownView(activity, R.id.btn_go_login).performClick();
        idleUntil(() -> shown(activity, "Неверный e-mail или пароль") != null);
        shownView(activity, R.id.btn_repeat).performClick();
        idleUntil(() -> shownView(activity, R.id.btn_go_login) != null);

        // A wrong password shows the server's message; Retry returns to the form.
        type(activity, R.id.email_text, "demo@example.com");
        type(activity, R.id.password_text, "wrong123");
        shownView(activity, R.id.btn_go_login).performClick();
        idleUntil(() -> shown(activity, "Неверный e-mail или пароль") != null);
        shownView(activity, R.id.btn_repeat).performClick();
        idleUntil(() -> shownView(activity, R.id.btn_go_login) != null);

        // Reset password: the server knows the address, the app tells to check the mail.
        shownView(activity, R.id.btn_forget).performClick();
        idleUntil(() -> shownView(activity, R.id.btn_go_reset) != null);
        type(activity, R.id.email_text, "demo@example.com");
        shownView(activity, R.id.btn_go_reset).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.title_forget),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewAdult)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        key(activity, KeyEvent.KEYCODE_BACK);
        idleUntil(() -> shown(activity, "Первый тестовый") != null);

        // Register: the rules box and the repeated password are checked, then the server makes the account.
        menu(activity, R.id.login_button);
        idleUntil(() -> shownView(activity, R.id.btn_go_login) != null);
        shownView(activity, R.id.btn_go_register).performClick();
        idleUntil(() -> shownView(activity, R.id.btn_go_reg) != null);
        fillRegister(activity, "newpass2");
        shownView(activity, R.id.btn_go_reg).performClick();
        assertEquals(activity.getString(R.string.register_policy_error), ShadowToast.getTextOfLatestToast());
        ((CheckBox) shownView(activity, R.id.checkbox_police)).setChecked(true);
        shownView(activity, R.id.btn_go_reg).performClick();
        assertEquals("Пароли не совпадают", String.valueOf(((TextView) shownView(activity, R.id.repeat_password)).getError()));
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("POST /api/v1/register")));
        type(activity, R.id.repeat_password, "newpass1");
        // An address the server knows, in any case, is refused with its message; Retry returns to the form.
        type(activity, R.id.email_text, "Demo@example.com");
        shownView(activity, R.id.btn_go_reg).performClick();
        idleUntil(() -> shown(activity, "Пользователь с таким e-mail уже зарегистрирован") != null);
        shownView(activity, R.id.btn_repeat).performClick();
        idleUntil(() -> shownView(activity, R.id.btn_go_reg) != null);
        fillRegister(activity, "newpass1");
        shownView(activity, R.id.btn_go_reg).performClick();
        idleUntil(() -> "new@example.com".contentEquals(loginText.getText()) && shown(activity, "Первый тестовый") != null);

        // Logout asks first.
        menu(activity, R.id.login_button);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.you_really_want),
                ((TextView) confirm.findViewById(R.id.textViewAbout)).getText().toString());
        confirm.findViewById(R.id.setYes).performClick();
        idleUntil(() -> activity.getString(R.string.autorization).contentEquals(loginText.getText()));
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /api/v1/logout")));

        // The right password logs in; the menu shows the email, and a favourite goes to the server.
        menu(activity, R.id.login_button);
        idleUntil(() -> shownView(activity, R.id.btn_go_login) != null);
        type(activity, R.id.email_text, "demo@example.com");
        type(activity, R.id.password_text, "demo1234");
        shownView(activity, R.id.btn_go_login).performClick();
        idleUntil(() -> "demo@example.com".contentEquals(loginText.getText()) && shown(activity, "Мультимир") != null);
        assertTrue("the account's favourite, kept by the server", Channels.getInstance().getChannels().get(2L).realmGet$favorites());
        View row = shown(activity, "Мультимир");
        while (row.getId() != R.id.chanel_view) row = (View) row.getParent();
        row.findViewById(R.id.favorite_flag).performClick();
        idleUntil(() -> server.requests().stream().anyMatch(r -> r.startsWith("POST /api/v1/favorite")));

        // A logout that cannot reach the server says so and closes its loading dialog.
        server.close();
        menu(activity, R.id.login_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.setYes).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(() -> "Ошибка соединения!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
    }

    /** Ticks the rules box and fills the register form for new@example.com, password newpass1 repeated as repeat. */
    private static void fillRegister(MainActivity activity, String repeat) {
        ((CheckBox) shownView(activity, R.id.checkbox_police)).setChecked(true);
        type(activity, R.id.email_text, "new@example.com");
        type(activity, R.id.password_text, "newpass1");
        type(activity, R.id.repeat_password, repeat);
    }

    private static void type(MainActivity activity, int id, String text) {
        ((TextView) shownView(activity, id)).setText(text);
    }
}
