/*
 * Checks the region offer end to end: the stub server reports the country as KZ, the app starts to
 * its channel list, and the offer dialog must ask about Kazakhstan. Pressing its positive button
 * must store the region, stop the offer from being shown again and close the dialog.
 */
package tv.alnera.stb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/** The region offer: the info host places this machine in Kazakhstan; "yes" stores that region. */
@RunWith(RobolectricTestRunner.class)
public class RegionOfferTest {

    @Test
    public void aStartFromAnOfferedCountryAsksForItsRegionOnce() throws Exception {
        StubServer server = Screens.serve();
        // Set before the launch, so the app already sees Kazakhstan while it starts.
        server.state().setCountry("KZ");
        MainActivity activity = Screens.launchToList();

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(((TextView) offer.findViewById(R.id.regional_dialog_text)).getText().toString().endsWith(" Казахстан?"));
        offer.findViewById(R.id.positive_action_btn).performClick();

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The default "0" is returned only when nothing was stored, so this passes only once "398"
        // has been written.
        assertEquals("398", preferences.getString(activity.getString(R.string.pref_key_regional), "0"));
        // The default true makes only an explicitly stored false pass, which is what keeps the
        // offer to a single time.
        assertFalse(preferences.getBoolean(activity.getString(R.string.show_regional_dialog), true));
        assertFalse(offer.isShowing());
        server.close();
    }
}
