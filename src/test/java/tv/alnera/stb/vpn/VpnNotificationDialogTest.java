/*
 * Tests VpnNotificationDialog under Robolectric inside a bare AppCompatActivity. The dialog is
 * shown through the activity's fragment manager, and then its negative button is clicked. The test
 * checks that VpnPreferenceStb's show-dialog permission goes from true to false and that a result
 * reaches the listener registered under VPN_DIALOG_RESULT.
 */
package tv.alnera.stb.vpn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import tv.alnera.stb.R;

/** The VPN notice as MainActivity shows it: "don't show again" turns it off and reports the result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VpnNotificationDialogTest {

    @Test
    public void dontShowAgainTurnsTheNoticeOffAndSendsTheResult() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup() runs onCreate, so the views inflated
        // later use it.
        controller.get().setTheme(R.style.AppTheme_Default);
        AppCompatActivity activity = controller.setup().get();
        // This is a precondition: on fresh preferences the notice is on, and otherwise the final
        // assertFalse would prove nothing.
        assertTrue(VpnPreferenceStb.getInstance(activity).getPermissionShowVpnDialog());

        AtomicBoolean result = new AtomicBoolean();
        // The activity is the lifecycle owner, and setup() has already taken it past STARTED. So a
        // result the dialog sets is delivered at once instead of being held.
        activity.getSupportFragmentManager().setFragmentResultListener("VPN_DIALOG_RESULT", activity,
                (key, bundle) -> result.set(true));
        VpnNotificationDialog dialog = VpnNotificationDialog.newInstance();
        dialog.show(activity.getSupportFragmentManager(), "VpnNotificationDialog");
        // Idling the looper runs the queued fragment transaction, so the dialog exists before
        // requireDialog, which throws when there is none.
        shadowOf(Looper.getMainLooper()).idle();

        ((AlertDialog) dialog.requireDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling again lets work that the click posted to the main thread finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(VpnPreferenceStb.getInstance(activity).getPermissionShowVpnDialog());
        // This only shows that some result reached the listener; the bundle's contents are not
        // checked.
        assertTrue(result.get());
    }
}
