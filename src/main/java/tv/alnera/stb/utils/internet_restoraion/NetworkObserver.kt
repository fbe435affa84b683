/*
 * Base for connectivity observers: a BroadcastReceiver holding a context and callback, with start
 * and stop hooks that subclasses implement.
 */
package tv.alnera.stb.utils.internet_restoraion

import android.content.BroadcastReceiver
import android.content.Context

abstract class NetworkObserver(
    private val context: Context,
    private val internetRestoreCallback: InternetRestoreCallback
) : BroadcastReceiver() {
    abstract fun startMonitoring()
    abstract fun stopMonitoring()
}
