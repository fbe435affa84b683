package tv.alnera.stb.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user has paid packs (from the playlist's paid_packs, client-settings packs and
 * purchases). Ads, quality and analytics read it.
 */
public class SubscriptionsPreferences {
    private SharedPreferences sharedPreferences;
    private static final String pref_name = "subscriptions";
    private static final String is_have_paid_packs = "isHavePaidPacks";

    public SubscriptionsPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
    }

    public void setIsHavePaidPacks(boolean value) {
        sharedPreferences.edit().putBoolean(is_have_paid_packs, value).apply();
    }

    public boolean getIsHavePaidPacks() {
        return sharedPreferences.getBoolean(is_have_paid_packs, false);
    }
}
