package tv.alnera.stb.utils

import android.util.Log

/** Player debug log, called from Java as LogD.Companion.d / .w. */
class LogD {
    companion object {
        fun d(tag: String, message: String) {
            Log.d(tag, message)
        }

        fun w(tag: String, message: String) {
            Log.w(tag, message)
        }
    }
}
