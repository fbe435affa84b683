/*
 * Playback should stop only when the blocking setting is on and a VPN is active. The VPN is
 * checked only when the setting is on.
 */
package tv.alnera.stb.vpn;

import android.content.Context;

public final class VpnPlaybackHelper {

    public static boolean shouldStopPlaybackForVpn(Context context) {
        VpnPreferenceStb prefs = VpnPreferenceStb.getInstance(context);
        return prefs.getBlockingVpnDialogEnabled() && VpnUtils.isVpnActive(context);
    }
}
