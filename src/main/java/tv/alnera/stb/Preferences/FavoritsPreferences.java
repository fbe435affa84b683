/*
 * Stores the favorites as one string set under a single key of a private preferences file. read
 * returns the stored set, and write replaces it as a whole, using apply.
 */
package tv.alnera.stb.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

public class FavoritsPreferences {

    private SharedPreferences favSharedPreferences;
    private static final String FAVOTIRS_KEY = "favorits";
    private static final String FAVORITS_NAME = "favoriteList";

    public FavoritsPreferences(Context context) {
        favSharedPreferences = context.getSharedPreferences(FAVORITS_NAME, Context.MODE_PRIVATE);
    }

    // чтение из шаред префа
    public Set<String> read() {
        // When nothing is stored yet, an empty insertion-ordered set is returned. By the
        // SharedPreferences contract, the set returned here must not be modified in place.
        return favSharedPreferences.getStringSet(FAVOTIRS_KEY, new LinkedHashSet<>());
    }

    // запись в шаред префу
    public void write(Set<String> data) {
        favSharedPreferences.edit().putStringSet(FAVOTIRS_KEY, data).apply();
    }
}
