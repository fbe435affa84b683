package tv.alnera.stb.Subscriptions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StubServer;
import tv.alnera.stb.AppStartTest;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.Preferences.SharedPrefManager;
import tv.alnera.stb.R;

/** The subscription tests' way into the app: started as Android does, its windows read and clicked by text or id. */
final class AppScreens {
    static final String EMAIL = "demo@example.com";

    private AppScreens() {
    }

    /**
     * Starts MainActivity from the launcher intent against the server, with EMAIL logged in on an
     * earlier run (its token and email stored as the login screen leaves them), and waits for the list.
     */
    static MainActivity start(StubServer server) throws Exception {
        AppStartTest.device(server);
        Application app = RuntimeEnvironment.getApplication();
        String login = new OkHttpClient().newCall(new Request.Builder().url(server.url("/api/v1/login"))
                .post(new FormBody.Builder().add("email", EMAIL).add("password", "demo1234").build())
                .build()).execute().body().string();
        SharedPrefManager.getInstance(app).userToken(new JSONObject(login).getString("token"));
        app.getSharedPreferences("Email", 0).edit().putString("email", EMAIL).commit();
        MainActivity activity = AppStartTest.launcher(null).get();
        await(() -> text("Первый тестовый") != null);
        return activity;
    }

    /** Opens an item of the main menu, as its button does. */
    static void menu(int item) throws InterruptedException {
        click(R.id.main_menu_button);
        click(item);
    }

    /** Runs the main looper until done holds, while the app's network threads answer. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue("not on screen in time", done.getAsBoolean());
    }

    /** The shown text view showing exactly text, in the topmost window that has one; null if none. */
    static TextView text(String text) {
        return (TextView) onTop(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The shown view with this id in the topmost window that has one; null if none. */
    @SuppressWarnings("unchecked")
    static <T extends View> T view(int id) {
        return (T) onTop(v -> v.getId() == id);
    }

    static void click(int id) throws InterruptedException {
        await(() -> view(id) != null);
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a shown list that shows exactly text; null if none. */
    static View row(String text) {
        return onTop(v -> v.getParent() instanceof AdapterView
                && find(v, t -> t instanceof TextView && text.contentEquals(((TextView) t).getText())) != null);
    }

    /** The paid-state icon (a drawable resource) of the pack row showing name. */
    static int packIcon(String name) {
        return shadowOf(row(name).findViewById(R.id.logo).getBackground()).getCreatedFromResId();
    }

    /** Picks the list row showing text, as a press on it does. */
    static void pickRow(String text) throws InterruptedException {
        await(() -> row(text) != null);
        View row = row(text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, Predicate<View> match) {
        if (!view.isShown()) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first match in the topmost window (dialogs lie above the activity's) that has one. */
    @SuppressWarnings("unchecked")
    private static View onTop(Predicate<View> match) {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> windows = new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
            for (int i = windows.size() - 1; i >= 0; i--) {
                View found = find(windows.get(i), match);
                if (found != null) return found;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
