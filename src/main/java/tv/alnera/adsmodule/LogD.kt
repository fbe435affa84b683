package tv.alnera.adsmodule

import android.util.Log

/**
 * The ad module's log.
 */
object LogD {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
