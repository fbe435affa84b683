/*
 * Tracks whether the device has a usable network and exposes the result both as a Boolean flow and
 * as a synchronous snapshot. The receiver registers itself for connectivity broadcasts when the
 * process comes to the foreground and unregisters when it goes to the background. As a result, the
 * value changes only while the app is foregrounded. Each broadcast recomputes the state from
 * ConnectivityManager and writes it into one MutableStateFlow.
 */
package alnera.ru.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class NetworkConnectionReceiver @Inject constructor(
    @ApplicationContext private val context: Context,
) : BroadcastReceiver() {

    /**
     * The flow starts as true, so collectors see "connected" until a broadcast says otherwise.
     * Because StateFlow drops equal consecutive values, collectors receive only actual changes.
     */
    private val _connected = MutableStateFlow(true)
    val connected = _connected as Flow<Boolean>
    val isConnectedNow: Boolean get() = _connected.value

    init {
        // Listen for connectivity changes only while the app is in the foreground
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onAppForeground() {
                registerReceiver()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onAppBackground() {
                unregisterReceiver()
            }
        })
    }

    private fun registerReceiver() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(this, filter)
    }

    private fun unregisterReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // Catching it stops an ON_STOP with no matching registration from crashing the app.
            context.unregisterReceiver(this)
        } catch (ignore: IllegalArgumentException) {
            ignore.printStackTrace()
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val connMgr = this.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On API 23 and above the state is read from activeNetwork and its capabilities. Older
        // versions use activeNetworkInfo instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connMgr.activeNetwork?.let {
                val networkCapabilities = connMgr.getNetworkCapabilities(it)
                // The state is true only when the capabilities report Wi-Fi, cellular or Ethernet
                // transport. Null capabilities give false, and when there is no active network the
                // elvis branch emits false.
                _connected.tryEmit(
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                            || networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                            || networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
                )
            } ?: _connected.tryEmit(false)
        } else {
            val networkInfo = connMgr.activeNetworkInfo
            if (networkInfo == null || !networkInfo.isConnected) {
                _connected.tryEmit(false)
            } else {
                _connected.tryEmit(true)
            }
        }
    }
}
