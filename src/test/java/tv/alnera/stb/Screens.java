package tv.alnera.stb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The screen tests' way in: the stand-in server, MainActivity from the launcher intent, waiting, finding texts, keys. */
final class Screens {

    private Screens() {
    }

    static StubServer serve() throws Exception {
        StubServer server = StubServer.start(0);
        AppStartTest.device(server);
        return server;
    }

    static ActivityController<MainActivity> launch() {
        return AppStartTest.launcher(null);
    }

    /** Runs the main looper (and lets the app's network threads answer) until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The list's row of a channel is shown once its name is. */
    static MainActivity launchToList() throws InterruptedException {
        MainActivity activity = launch().get();
        idleUntil(() -> shown(activity, "Первый тестовый") != null);
        return activity;
    }

    /** The shown TextView with exactly this text in any of the activity's windows' roots, or null. */
    static TextView shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    static TextView shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the main menu and clicks one of its items. */
    static void menu(MainActivity activity, int item) {
        activity.findViewById(R.id.main_menu_button).performClick();
        assertTrue(activity.findViewById(item).isShown());
        activity.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this id in the activity's window (forms may share field ids), or null. */
    static View shownView(Activity activity, int id) {
        return shownView(activity.getWindow().getDecorView(), id);
    }

    static View shownView(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A remote key as the activity gets it: down, then up. */
    static void key(Activity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
