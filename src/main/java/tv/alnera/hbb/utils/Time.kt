package tv.alnera.hbb.utils

/**
 * Device time shifted by timeDiff, the user's correction in minutes.
 */
object Time {
    var timeDiff: Long = 0L

    fun getCurrent(): Long = System.currentTimeMillis() + timeDiff * 60_000L
}
