/*
 * Checks AutoPausePreferences under Robolectric by storing an auto_pause JSON object into the
 * application context and then reading back an enabled flag and a delay. The delay getter returns
 * milliseconds, so inactivity_hours 2 comes back as 2 × 3,600,000 = 7,200,000. With nothing
 * stored, the flag is false and the delay is five hours, which is 18,000,000 ms.
 */
package tv.alnera.stb.utils.autoPause;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The client-settings "auto_pause" object as VideoViewFragment reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoPausePreferencesTest {

    @Test
    public void clientSettingsTurnAutoPauseOnWithTheirDelay() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject settings = new JSONObject("{\"auto_pause\":{\"inactivity_hours\":2,\"enabled\":true}}");

        // Only the inner auto_pause object is passed here, not the whole settings object around
        // it.
        AutoPausePreferences.storeAutoPauseSettings(context, settings.getJSONObject("auto_pause"));

        assertTrue(AutoPausePreferences.isAutoPauseEnabled(context));
        assertEquals(2 * 60 * 60 * 1000L, AutoPausePreferences.getInactivityHours(context));
    }

    @Test
    public void withoutServerSettingsAutoPauseIsOffAndTheDelayIsFiveHours() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This holds because Robolectric gives each test a fresh application, so what the other
        // test stored does not carry over.
        assertFalse(AutoPausePreferences.isAutoPauseEnabled(context));
        assertEquals(5 * 60 * 60 * 1000L, AutoPausePreferences.getInactivityHours(context));

        // An object that has enabled but no inactivity_hours leaves the delay at the five-hour
        // default.
        AutoPausePreferences.storeAutoPauseSettings(context, new JSONObject("{\"enabled\":true}"));
        assertEquals(5 * 60 * 60 * 1000L, AutoPausePreferences.getInactivityHours(context));
    }
}
