/*
 * Writes debug messages to the Android log under the tag hbb.
 */
package tv.alnera.hbb.utils

import android.util.Log

object Logger {
    private const val TAG = "hbb"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
