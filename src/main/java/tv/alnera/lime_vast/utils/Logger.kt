/*
 * Writes each message to the Android debug log under one fixed tag.
 */
package tv.alnera.lime_vast.utils

import android.util.Log

object Logger {
    private const val TAG = "lime_vast"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
