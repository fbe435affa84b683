package ru.alnera.ads

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Follows connectivity broadcasts; vpnConnectStatus tells whether the active network is a VPN, so
 * the ads can be reloaded when that changes.
 */
class AdsNetworkChangeReceiver(private val context: Context) : BroadcastReceiver() {

    private val _vpnConnectStatus = MutableStateFlow(isVpn())
    val vpnConnectStatus: StateFlow<Boolean> = _vpnConnectStatus

    override fun onReceive(context: Context?, intent: Intent?) {
        _vpnConnectStatus.value = isVpn()
    }

    private fun isVpn(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.getNetworkCapabilities(manager.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }
}
