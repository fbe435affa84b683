/*
 * Starts each text screen through its full lifecycle and waits until its text view becomes
 * visible. It then checks the opening words of the text and that the progress bar and state text
 * are gone. setUp gives AppContext the application before each activity is created.
 */
package tv.alnera.stb.AppRepositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.R;

/**
 * The two text screens load their raw text off the main thread (Resource LOADING, then SUCCESS) and
 * show it, with the progress bar and the state text hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextActivitiesTest {

    @Before
    public void setUp() {
        // MainActivity sets the app context before anything else runs
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void privacyPolicyScreenShowsItsText() throws Exception {
        assertShowsText(Robolectric.setupActivity(PrivacyPolicyTextActivity.class), "Политика конфиденциальности");
    }

    @Test
    public void personDataScreenShowsItsText() throws Exception {
        assertShowsText(Robolectric.setupActivity(PersonTextActivity.class), "Обработка персональных данных");
    }

    private static void assertShowsText(Activity activity, String expected) throws Exception {
        TextView text = activity.findViewById(R.id.text);
        // The text loads off the main thread, so each round sleeps 20 ms to let it work and then
        // idles the main looper to deliver the result. After at most 100 rounds, about 2 s plus
        // looper time, the assertions run whether or not the text appeared.
        for (int i = 0; i < 100 && text.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The whole loaded text is the failure message, so a mismatch shows what the screen
        // actually loaded. Only the prefix is compared.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith(expected));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dataStateTextView).getVisibility());
    }
}
