/*
 * Turns system connectivity-change broadcasts into CONNECTED or DISCONNECTED reports for a
 * callback, counting only mobile and Wi-Fi networks. startMonitoring registers this receiver for
 * the connectivity action, onReceive classifies each broadcast, and stopMonitoring unregisters the
 * same instance.
 */
package tv.alnera.stb.utils.internet_restoraion

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

class InternetRestoreDetector(private val internetRestoreCallback: InternetRestoreCallback) : BroadcastReceiver() {
    override fun onReceive(ctx: Context?, intent: Intent?) {
        val action = intent?.action
        // An intent without an action is handled like a connectivity change
        if (action == null || action == ConnectivityManager.CONNECTIVITY_ACTION) {
            // A missing no-connectivity extra defaults to false, so such a broadcast counts as a
            // connection.
            val noConnectivity = intent!!.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
            val networkInfo = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
            // Other network types, or a broadcast without network info, produce no callback in
            // either direction.
            val isTypeMobileOrWifi = networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_MOBILE || networkInfo.type == ConnectivityManager.TYPE_WIFI)
            if (!noConnectivity) {
                // connected
                if (isTypeMobileOrWifi) {
                    internetRestoreCallback.callback(InternetState.CONNECTED)
                }
            } else {
                // disconnected
                if (isTypeMobileOrWifi) {
                    internetRestoreCallback.callback(InternetState.DISCONNECTED)
                }
            }
        }
    }

    fun startMonitoring(context: Context) {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(this, filter)
    }

    fun stopMonitoring(context: Context) {
        // Must follow startMonitoring with this same receiver, since Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        context.unregisterReceiver(this)
    }
}
