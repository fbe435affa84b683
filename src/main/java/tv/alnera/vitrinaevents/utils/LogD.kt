package tv.alnera.vitrinaevents.utils

import android.util.Log

/**
 * Debug logging of the analytics modules.
 */
object LogD {
    fun d(tag: String, message: String) { Log.d(tag, message) }

    fun e(tag: String, message: String) { Log.e(tag, message) }
}
