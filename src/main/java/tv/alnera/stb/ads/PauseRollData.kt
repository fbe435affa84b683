/*
 * Decides whether a pause-roll ad may be shown: archive content always may, while live content may
 * only once 30 seconds have passed since pauseEnabledTimeStamp.
 */
package tv.alnera.stb.ads

import tv.alnera.stb.utils.Logger

data class PauseRollData(
    val isArchive: Boolean,
    val pauseEnabledTimeStamp: Long
) {
    private val onlineTimeOut = 30000L

    fun checkPauseRollAvailable(): Boolean {
        val currentTime = System.currentTimeMillis()
        Logger.e("ads_pauseroll", toString())
        // The comparison is strict, so a stamp of 1000 allows live playback at 31001 ms but not at
        // 31000.
        return isArchive || pauseEnabledTimeStamp + onlineTimeOut < currentTime
    }

    override fun toString(): String {
        val time = System.currentTimeMillis()
        val isTimedOut = pauseEnabledTimeStamp + onlineTimeOut < time
        return "archive is: $isArchive, timed from $pauseEnabledTimeStamp, available: $isTimedOut"
    }
}
