/*
 * Maps the active network reported by ConnectivityManager onto four int codes, and
 * getConnectivityStatusString turns a code into a short label.
 */
package tv.alnera.stb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network's kind: 0 when there is none.
 */
public class NetworkUtil {
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_ETHERNET = 3;

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing or disconnected network all count as not connected.
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        switch (activeNetwork.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return TYPE_ETHERNET;
            // Any type other than Wi-Fi or Ethernet is reported as mobile; for example, an active
            // VPN network gives 2 and the label "mobile".
            default:
                return TYPE_MOBILE;
        }
    }

    public static String getConnectivityStatusString(Context context) {
        switch (getConnectivityStatus(context)) {
            case TYPE_WIFI:
                return "wifi";
            case TYPE_MOBILE:
                return "mobile";
            case TYPE_ETHERNET:
                return "ethernet";
            // Reached only for TYPE_NOT_CONNECTED, since getConnectivityStatus returns no other
            // code.
            default:
                return "none";
        }
    }
}
