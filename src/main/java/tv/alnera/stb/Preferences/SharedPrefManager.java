/*
 * Gives a single access point to a login token and a hardware id string, both kept in one private
 * preferences file. The first getInstance call fixes the context used by every later call. Each
 * accessor reopens the file from that context, so reads see values written with apply at once.
 * logout clears the whole file, which removes the hardware id along with the token.
 */
package tv.alnera.stb.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "shared_pref";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_HARD_ID = "hard_id";
    private static Context mCtx;
    private static SharedPrefManager mInstance;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * synchronized so that concurrent first calls create only one instance. Once it exists, later
     * context arguments are ignored.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    /**
     * Saves the token with apply and returns true unconditionally. Per SharedPreferences, putting
     * null removes the key, which turns isLoggedIn false.
     */
    public boolean userToken(String token) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USER_TOKEN, token);
        editor.apply();

        return true;
    }

    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Any stored non-null token counts as logged in, including an empty string.
        return sharedPreferences.getString(KEY_USER_TOKEN, null) != null;
    }

    public boolean logout() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        return true;
    }

    public String getToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_USER_TOKEN, null);
    }

    public String getHardId() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Returns "" when no id has been stored.
        return sharedPreferences.getString(KEY_HARD_ID, "");
    }

    public void setHardId(String hardId) {
        // An empty id is never stored, so an earlier id survives. A null argument throws a
        // NullPointerException at isEmpty.
        if (hardId.isEmpty()) return;
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_HARD_ID, hardId);
        editor.apply();
    }
}
