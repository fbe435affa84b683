package alnera.ru.common.utils

// Logging is disabled; the methods only accept their arguments
object Logger {
    /**
     * The tag defaults to null, so a call can pass only a named message.
     */
    fun v(tag: String? = null, message: String) {
    }

    fun d(tag: String? = null, message: String) {
    }

    fun i(tag: String? = null, message: String) {
    }

    fun e(tag: String? = null, message: String) {
    }
}
