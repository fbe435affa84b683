/*
 * Typed boolean getters and setters over a private SharedPreferences file of VPN flags.
 * getInstance builds a new wrapper on each call, but every wrapper opens the same named file
 * through the application context, so all of them see the same values.
 */
package tv.alnera.stb.vpn;

import android.content.Context;
import android.content.SharedPreferences;

public final class VpnPreferenceStb {

    private static final String SHARED_PREF = "vpn_shared_pref";

    private static final String USE_VPN_FOR_LOAD_PLAYLIST = "USE_VPN_FOR_LOAD_PLAYLIST";

    /**
     * The stored key text differs from the constant's name. Renaming it would stop previously
     * saved values from being found.
     */
    private static final String PERMISSION_SHOW_VPN_DIALOG = "PERMISSION_SHOW_DIALOG";

    private static final String BLOCKING_VPN_DIALOG_ENABLED = "BLOCKING_VPN_DIALOG_ENABLED";

    private static final String LAST_STATE_VPN = "LAST_STATE_VPN";

    private final SharedPreferences preferences;

    private VpnPreferenceStb(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static VpnPreferenceStb getInstance(Context context) {
        return new VpnPreferenceStb(context.getApplicationContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE));
    }

    public boolean getLoadPlaylistWithVPN() {
        return preferences.getBoolean(USE_VPN_FOR_LOAD_PLAYLIST, false);
    }

    public void setLoadPlaylistWithVPN(boolean value) {
        // apply writes to disk asynchronously but updates the in-memory values at once, so a
        // following getter already returns the new value.
        preferences.edit().putBoolean(USE_VPN_FOR_LOAD_PLAYLIST, value).apply();
    }

    public boolean getPermissionShowVpnDialog() {
        // Defaults differ between flags. This flag and the last VPN state read true when never
        // stored, while the playlist and blocking flags read false.
        return preferences.getBoolean(PERMISSION_SHOW_VPN_DIALOG, true);
    }

    public void setPermissionShowVpnDialog(boolean value) {
        preferences.edit().putBoolean(PERMISSION_SHOW_VPN_DIALOG, value).apply();
    }

    public boolean getBlockingVpnDialogEnabled() {
        return preferences.getBoolean(BLOCKING_VPN_DIALOG_ENABLED, false);
    }

    public void setBlockingVpnDialogEnabled(boolean value) {
        preferences.edit().putBoolean(BLOCKING_VPN_DIALOG_ENABLED, value).apply();
    }

    public boolean getLastStateVPN() {
        return preferences.getBoolean(LAST_STATE_VPN, true);
    }

    public void setLastStateVPN(boolean value) {
        preferences.edit().putBoolean(LAST_STATE_VPN, value).apply();
    }
}
