/*
 * A static timer on the main-thread Handler drives the reports. onStartWatching resets it and
 * schedules tick. Each tick refreshes data through the update callback and sends the next minute
 * number. Pausing skips minutes without stopping the loop, and stopWatching cancels the timer and
 * clears all state. The companion holds a single session at a time.
 */
package tv.alnera.limemetrica.yandexMetrica.data

import android.os.Handler
import android.os.Looper
import tv.alnera.limemetrica.LimeMetrica
import tv.alnera.limemetrica.base.ForeignStream
import tv.alnera.limemetrica.base.PlayerType

/**
 * What is being watched. While watching runs and is not paused, each full minute is reported as
 * "Время просмотра" with the minute's number, through every metrica.
 */
class WatchingTimeData(
    val channelId: Long,
    val channelName: String?,
    val playerType: PlayerType,
    val foreignStream: ForeignStream?,
    val isPIP: Boolean,
    val isCastPlaying: Boolean,
    val isOnlySound: Boolean,
    val channelTimeZone: String?,
    val timeZoneUser: String?,
    val quality: String,
    val isPortrait: Boolean,
    val isOnline: Boolean,
    val isMiniPlayer: Boolean,
    val haveSubscriptions: Boolean,
    val mediascope: Boolean?,
    val isDemo: Boolean,
) {

    /**
     * Reaches only MetricaEvents metricas; channelId is sent as a decimal string.
     */
    fun sendMinute(minute: Int) = LimeMetrica.forEach {
        it.sendTimeWatching(
            minute, channelId.toString(), channelName, playerType, foreignStream, isPIP, isCastPlaying, isOnlySound,
            timeZoneUser, channelTimeZone, quality, isPortrait, isOnline, isMiniPlayer, haveSubscriptions, mediascope, isDemo,
        )
    }

    companion object {
        private const val MINUTE_MSEC = 60_000L
        /**
         * tick always runs on the main thread; the fields below are plain vars with no
         * synchronization.
         */
        private val handler = Handler(Looper.getMainLooper())
        private var data: WatchingTimeData? = null
        private var onMinute: (() -> Unit)? = null
        private var minutes = 0
        private var isPaused = false

        private val tick = object : Runnable {
            override fun run() {
                // Only the flag at the moment of the tick counts: a minute paused for 50 s but
                // unpaused when the tick runs is still reported.
                if (!isPaused) {
                    onMinute?.invoke()
                    // If data is null, the safe call skips its argument, so ++minutes is not
                    // evaluated and the count does not advance. Otherwise the first sent minute is
                    // 1, then 2, and so on.
                    data?.sendMinute(++minutes)
                }
                // Reposts itself after every run, paused or not, so the loop continues until
                // stopWatching removes it.
                handler.postDelayed(this, MINUTE_MSEC)
            }
        }

        /** Starts counting; update runs before each minute is sent, to set the current data. */
        @JvmStatic
        fun onStartWatching(update: () -> Unit) {
            // Cancels any earlier chain and resets the count first, so a second start never leaves
            // two ticks running.
            stopWatching()
            onMinute = update
            // Runs once immediately, so data can be set before the first tick.
            update()
            // The first report comes a full minute after start, not at once.
            handler.postDelayed(tick, MINUTE_MSEC)
        }

        @JvmStatic
        fun setData(watchingTimeData: WatchingTimeData) {
            data = watchingTimeData
        }

        @JvmStatic
        fun pauseWatching() {
            isPaused = true
        }

        @JvmStatic
        fun unpauseWatching() {
            isPaused = false
        }

        @JvmStatic
        fun stopWatching() {
            handler.removeCallbacks(tick)
            data = null
            onMinute = null
            minutes = 0
            // Cleared here, so a new session always starts unpaused.
            isPaused = false
        }
    }
}
