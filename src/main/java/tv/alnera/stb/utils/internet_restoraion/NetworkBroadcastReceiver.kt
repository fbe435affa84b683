/*
 * Turns the CONNECTIVITY_ACTION broadcast into CONNECTED or DISCONNECTED calls on the callback,
 * but only for mobile, Wi-Fi or Ethernet networks. startMonitoring registers this receiver on the
 * constructor's context, and stopMonitoring unregisters it, so the two calls should come in pairs.
 */
package tv.alnera.stb.utils.internet_restoraion

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetworkBroadcastReceiver(
    private val context: Context,
    private val internetRestoreCallback: InternetRestoreCallback
) : NetworkObserver(context, internetRestoreCallback) {

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return

        val isNoConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
        val networkInfo = intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)

        // A missing EXTRA_NO_CONNECTIVITY defaults to false, which counts as connected.
        if (!isNoConnectivity) {
            // A missing network info extra makes type null, so no state is reported; other network
            // types are ignored as well.
            if (networkInfo?.type == ConnectivityManager.TYPE_MOBILE ||
                networkInfo?.type == ConnectivityManager.TYPE_WIFI ||
                networkInfo?.type == ConnectivityManager.TYPE_ETHERNET
            ) {
                internetRestoreCallback.callback(InternetState.CONNECTED)
            }
        } else {
            if (networkInfo?.type == ConnectivityManager.TYPE_MOBILE ||
                networkInfo?.type == ConnectivityManager.TYPE_WIFI ||
                networkInfo?.type == ConnectivityManager.TYPE_ETHERNET
            ) {
                internetRestoreCallback.callback(InternetState.DISCONNECTED)
            }
        }
    }

    override fun startMonitoring() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        try {
            // A failure here is only printed, so the caller never learns that monitoring did not
            // start.
            context.registerReceiver(this, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun stopMonitoring() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and printed.
            context.unregisterReceiver(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
