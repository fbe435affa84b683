/*
 * Sets preferences so the rating timeout has already passed, starts the app, then opens the first
 * channel and leaves it twice. The stars dialog must be absent after the first return and present
 * after the second. A low rating with feedback must reach the stub server's ratings. A high
 * rating, given in a dialog opened directly through initRateAppDialog, must start a store intent.
 * The helpers find the channel row by its visible text and wait for playback and the video
 * fragment before pressing Back.
 */
package tv.alnera.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.alnera.stb.AppStartTest.idleUntil;
import static tv.alnera.stb.AppStartTest.start;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;
import tv.alnera.limehdtv.stars.StarsDialog;

/** Back on the list from a channel once the rating timeout has passed: the stars dialog; its answer goes to the server or the store. */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    @Test
    public void ratingPromptSendsALowRatingAndOpensTheStoreForAHighOne() throws Exception {
        StubServer server = StubServer.start(0);
        // a user who installed the app before the rating timeout
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("first_launch_before_rate_app", false).putLong("rate_timer", System.currentTimeMillis() - 1).commit();
        // The preferences written just before this start set rate_timer one millisecond in the
        // past, so the timeout has already elapsed.
        MainActivity activity = start(server);
        // The test goes on only once this HEAD request for the store page appears in the server
        // log.
        idleUntil(() -> server.requests().contains("HEAD /store/apps/details?id=tv.alnera.stb"));

        watchAndLeave(activity);
        // After the first return from a channel, no dialog has been shown yet.
        assertNull(ShadowDialog.getLatestDialog());
        watchAndLeave(activity);
        Dialog stars = ShadowDialog.getLatestDialog();
        assertTrue(stars instanceof StarsDialog);
        ((RatingBar) stars.findViewById(R.id.stars_bar)).setRating(2);
        // The first send has a rating of 2 and no feedback text. The test types feedback and sends
        // again, and only checks the server after both clicks.
        stars.findViewById(R.id.send_btn).performClick();
        ((EditText) stars.findViewById(R.id.feedback)).setText("Нет звука");
        stars.findViewById(R.id.send_btn).performClick();
        idleUntil(() -> !server.state().ratings().isEmpty());
        JsonObject rating = server.state().ratings().get(0);
        // The stored value must be exactly 2.0, since the delta is 0.
        assertEquals(2.0, rating.get("value").getAsDouble(), 0);
        // Only the end of the comment is checked, so text in front of the typed feedback is
        // allowed.
        assertTrue(rating.get("comment").getAsString().endsWith("Нет звука"));

        activity.initRateAppDialog();
        Dialog again = ShadowDialog.getLatestDialog();
        ((RatingBar) again.findViewById(R.id.stars_bar)).setRating(5);
        again.findViewById(R.id.send_btn).performClick();
        // With five stars, sending starts an activity with the store's market URI instead of
        // posting a rating.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=tv.alnera.stb", store.getDataString());
        server.close();
    }

    /** Opens the first channel from the list, lets it play, and goes back to the list. */
    private static void watchAndLeave(MainActivity activity) throws InterruptedException {
        View frame = activity.findViewById(R.id.frame);
        View row = find(frame, "Первый тестовый");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // Waits both for a successful stream flag in preferences and for the video fragment to be
        // present.
        idleUntil(() -> PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("last_stream_success", false)
                && activity.getSupportFragmentManager().findFragmentByTag(MainActivity.VIDEO_VIEW_FRAGMENT) != null);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Waits until Back has removed the video fragment. The idle call that follows runs any
        // tasks posted by the return.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(MainActivity.VIDEO_VIEW_FRAGMENT) == null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // contentEquals compares the text as a CharSequence, and isShown skips copies of the text
        // that are hidden. The search is depth-first in child order and returns the first match,
        // or null if none is found.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
