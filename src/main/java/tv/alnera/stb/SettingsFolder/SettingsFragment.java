/*
 * A settings screen built from an XML preference resource. On creation it fills the region and
 * time lists with choices computed at run time, and it enables the quality dialog only when the
 * native player is not in use. While resumed, it listens for preference changes and forwards the
 * player, time, region and theme choices to the app's settings holders. The static isRegionChange
 * flag is reset on each creation and set when the region changes, so it stays readable after the
 * fragment is gone.
 */
package tv.alnera.stb.SettingsFolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.alnera.stb.Data.Regions;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.DataUtils;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoViewFolder.DateClass;
import tv.alnera.stb.fragments.ICurrentFragment;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static boolean isRegionChange = false;
    private ICurrentFragment currentFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement ICurrentFragment; otherwise this cast throws
        // ClassCastException.
        currentFragment = (ICurrentFragment) context;
        currentFragment.setCurrentFragment("setting container fragment onAttach", "SettingsContainerFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        isRegionChange  = false;

        ListPreference tracksListPreference = (ListPreference) findPreference("regional_default");
        if (tracksListPreference != null) {
            List<CharSequence> values = new ArrayList<>();
            List<CharSequence> entryValues = new ArrayList<>();

            // Entry "0" is a placeholder for no region. Each region then adds its name as the
            // label and its id as the stored value, in the iteration order of the collection that
            // getRegionals returns.
            values.add("Не определен");
            entryValues.add("0");

            for (Regions regional: SettingsData.getInstance().getRegionals().values()
            ) {
                values.add(regional.getName());
                entryValues.add(String.valueOf(regional.getId()));
            }

            // Labels and values are parallel arrays of equal length, so index i in one matches
            // index i in the other.
            CharSequence[] entries = values.toArray(new CharSequence[values.size()]);
            CharSequence[] entryValuesArray = entryValues.toArray(new CharSequence[entries.length]);
            tracksListPreference.setEntries(entries);
            tracksListPreference.setEntryValues(entryValuesArray);
        }

        ListPreference timePreference = (ListPreference) findPreference("time");
        if (timePreference != null){
            List<CharSequence> values = new ArrayList<>();
            List<CharSequence> entryValues = new ArrayList<>();

            // Both labels embed a clock reading taken once at creation, so the list does not
            // refresh while the screen stays open.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String currentTime = sdf.format(Calendar.getInstance().getTime());

            values.add("Местное время - " + currentTime);
            entryValues.add(getString(R.string.value_time_dev));

            DateFormat dateFormat = new DateFormat();
            String localTime = "Московское время - " + dateFormat.format("HH:mm", DateClass.getMoscowTime()).toString();

            values.add(localTime);
            entryValues.add(getString(R.string.value_time_msk));

            CharSequence[] entries = values.toArray(new CharSequence[values.size()]);
            CharSequence[] entryValuesArray = entryValues.toArray(new CharSequence[entries.length]);
            timePreference.setEntries(entries);
            timePreference.setEntryValues(entryValuesArray);
        }

        QualityPreference qualityPreference = (QualityPreference) findPreference("quality_dialog");

        // The dialog is disabled when either the isNative flag or the player setting itself says
        // native; a missing player setting counts as exo.
        if (getPreferenceManager().getSharedPreferences().getBoolean("isNative", false)
        || getPreferenceManager().getSharedPreferences().getString(getString(R.string.pref_key_player),
                getString(R.string.value_player_exo)).equals(getString(R.string.value_player_native))) {
            qualityPreference.setEnabled(false);
        } else {
            qualityPreference.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with onPause, so changes made while the screen is paused are not
        // handled here.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(getString(R.string.pref_key_player))) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Choosing the native player also clears the high-stability flag and disables the
            // quality dialog; any other player only resets isNative. The commit notifies this
            // listener again for each key whose value it changes.
            if (sharedPreferences.getString(getString(R.string.pref_key_player),
                    getString(R.string.value_player_exo)).equals(getString(R.string.value_player_native))) {
                editor.putBoolean(getString(R.string.pref_key_stability), false);
                editor.putBoolean("isNative", true);
                QualityPreference qualityPreference = (QualityPreference) findPreference("quality_dialog");
                if (qualityPreference != null) {
                    qualityPreference.setEnabled(false);
                }
            } else {
                editor.putBoolean("isNative", false);
            }
            editor.commit();
        }
        if (key.equals(getString(R.string.pref_key_time))) {
            try {
                // Passes true when Moscow time is selected and false for the device value. It then
                // sets the DateClass restart flags and notifies DataUtils. Any exception is
                // logged, and the change is otherwise dropped.
                DateClass.initIgnoreHoursDifference(sharedPreferences.getString(getString(R.string.pref_key_time),
                        getString(R.string.default_value_time)).equals(getString(R.string.value_time_msk)));

                DateClass.setRestartPlaylist(false);
                DateClass.setRequestPlaylistRestart(true);
                DataUtils.onTimezoneChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (key.equals(getString(R.string.pref_key_regional))) {
            String region = sharedPreferences.getString(getString(R.string.pref_key_regional),
                    getString(R.string.default_value_regional));

            // The region id is forwarded as a string; "0" is the placeholder entry added in
            // onCreate.
            SettingsData.getInstance().setiReg(region);
            isRegionChange = true;
        }

        if (key.equals(getString(R.string.pref_key_themes))) {
            String theme = sharedPreferences.getString(getString(R.string.pref_key_themes),
                    getString(R.string.default_value_themes));

            // The chosen theme value is handed to ThemesAppSetting unchanged.
            ThemesAppSetting.getInstance().setiThemes(theme);
        }
    }
}
