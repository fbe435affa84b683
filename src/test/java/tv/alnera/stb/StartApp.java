package tv.alnera.stb;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewRootImpl;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;
import tv.alnera.stb.fragments.videoFragm.PlayerTestBase;

/**
 * The README's start command (not part of the test run): starts the stand-in server, points the app's
 * server setting at it, then starts the app as Android does — LimeHDTVApplication, then MainActivity from
 * the launcher intent — under Robolectric as the host. It lets the app load, prints the visible screen as
 * text (each window's visible views, their texts, and which has focus) and writes a PNG screenshot. Keys
 * given in -Dkeys (comma separated: DPAD_UP/DOWN/LEFT/RIGHT, DPAD_CENTER, BACK, 0-9, or any KEYCODE_ name)
 * are sent one by one, each followed by a pause, a printed screen and a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {
    private static StubServer server;
    private static int requestsShown;

    @Test
    public void start() throws Exception {
        server = StubServer.start(0);
        AppStartTest.device(server);
        File out = new File(System.getProperty("screens", "target/screens"));
        out.mkdirs();
        long pause = Long.parseLong(System.getProperty("pause", "3000"));
        // the app's install time, which a device records at install and Robolectric leaves at 0
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.firstInstallTime = installed.lastUpdateTime = System.currentTimeMillis();
        // the app's task, with MainActivity on top, as the device's activity manager lists it
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(List.of(task));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        PlayerTestBase.deviceDecoders();
        // a remote control drives a TV: its windows are never in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, launch).create();
        // the first frame, laid out at the screen's size before the server's answers arrive
        View decor = app.get().getWindow().getDecorView();
        android.util.DisplayMetrics screen = decor.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, screen.widthPixels, screen.heightPixels);
        show(out, 0, "loading", List.of(decor));
        app.start().postCreate(null).resume().visible();
        // the launched activity's window gets the input focus, as the window manager gives it
        app.windowFocusChanged(true);
        settle(Long.parseLong(System.getProperty("settle", "8000")));
        show(out, 0, "start");
        String keys = System.getProperty("keys", "");
        int step = 0;
        for (String key : keys.split(",")) {
            if (key.isBlank()) continue;
            String name = key.trim().toUpperCase();
            int code = KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
            press(code);
            settle(pause);
            show(out, ++step, name);
        }
        app.pause().stop().destroy();
        server.close();
    }

    /**
     * Sends a key as the device's input does: to the top window's ViewRootImpl, whose input stages hand it
     * to the window's views and then move focus for unhandled D-pad keys.
     */
    private static void press(int code) {
        View top = topWindow();
        ViewRootImpl root = top.getViewRootImpl();
        if (!top.hasWindowFocus()) ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            root.dispatchInputEvent(new KeyEvent(now, now, action, code, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                    0, InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_DPAD));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for the given time while the app's network threads answer. */
    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(File out, int step, String what) throws IOException {
        show(out, step, what, windows());
    }

    private static void show(File out, int step, String what, List<View> windows) throws IOException {
        StringBuilder text = new StringBuilder("== screen " + step + " (" + what + ") ==\n");
        View focused = null;
        for (View root : windows) {
            if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0) continue;
            text.append("window ").append(root.getContext().getClass().getSimpleName()).append('\n');
            describe(root, 1, text);
            if (root.findFocus() != null) focused = root.findFocus();
        }
        text.append("focus: ").append(focused == null ? "none" : name(focused)).append('\n');
        List<String> requests = server.requests();
        for (; requestsShown < requests.size(); requestsShown++) text.append("server: ").append(requests.get(requestsShown)).append('\n');
        View base = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : windows) {
            if (root.getVisibility() != View.VISIBLE || root.getWidth() == 0) continue;
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File png = new File(out, String.format("%02d-%s.png", step, what));
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        text.append("screenshot: ").append(png.getPath()).append('\n');
        System.out.println(text);
    }

    private static void describe(View view, int depth, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        boolean leaf = !(view instanceof ViewGroup);
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : null;
        if (leaf || view.getId() != View.NO_ID || (label != null && label.length() > 0)) {
            text.append("  ".repeat(depth)).append(name(view));
            if (label != null && label.length() > 0) text.append(" \"").append(label.toString().replace('\n', ' ')).append('"');
            if (view.isFocused()) text.append(" [focused]");
            text.append('\n');
            depth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), depth, text);
        }
    }

    private static String name(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException unnamed) {
                id = "#" + view.getId();
            }
        }
        return view.getClass().getSimpleName() + id;
    }

    /** The top window that can take input focus, as a device's keys go to (an EditText's error popup can't). */
    private static View topWindow() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            int flags = ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
            if (window.getVisibility() == View.VISIBLE && window.getWidth() > 0 && (flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) return window;
        }
        return windows.get(windows.size() - 1);
    }

    /** The root views of the windows on screen, bottom first (the activity's, then dialogs). */
    @SuppressWarnings("unchecked")
    private static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
