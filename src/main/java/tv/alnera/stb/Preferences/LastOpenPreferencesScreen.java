/*
 * Remembers the last opened position as one string in a private preferences file and reports "all"
 * when nothing has been saved.
 */
package tv.alnera.stb.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class LastOpenPreferencesScreen {
    private SharedPreferences sharedPreferences;
    private static final String pref_name = "startOpen";
    private static final String last_open_pos = "lastOpenPosition";

    public LastOpenPreferencesScreen(Context context) {
        sharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
    }

    public void setLastOpenPos(String newPos) {
        // A null position is ignored, which leaves the previously saved value in place. apply
        // writes asynchronously.
        if (newPos != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(last_open_pos, newPos);
            editor.apply();
        }
    }

    public String getLastOpen() {
        return sharedPreferences.getString(last_open_pos, "all");
    }
}
