/*
 * Sends every auto-pause report as one AppMetrica event with a nested map. The outer key is the
 * state, the inner key the inactivity hours, and the inner value the channel or the elapsed
 * minutes. Each public call catches and prints its exceptions, so a failure does not reach the
 * caller.
 */
package tv.alnera.stb.Analytics.sleep_timer

import android.util.Log
import io.appmetrica.analytics.AppMetrica
import java.util.concurrent.TimeUnit
import tv.alnera.stb.Data.Channel

/**
 * "Автопауза": after hours without a key press the player first shows ads, then pauses; a key
 * press ends it with the minutes it lasted.
 */
class AutoPauseAnalytics {
    companion object {
        private const val LOG_TAG = "lhd_autopause_analytics"

        private const val autoPauseEventName = "Автопауза"
        private const val autoPauseEventNameAds = "реклама"
        private const val autoPauseEventNamePause = "пауза"
        private const val autoPauseEventNameDisable = "отключена"
        private const val autoPauseEventNameHours = "ч"
        private const val autoPauseEventNameMinutes = "м"

        /**
         * Logged under LOG_TAG before sending; the map is the only part that varies.
         */
        private fun sendReport(map: Map<String, Any>) {
            Log.d(LOG_TAG, "$autoPauseEventName:$map")
            AppMetrica.reportEvent(autoPauseEventName, map)
        }

        private fun sendEnable(state: String, hours: Long, channel: Channel) {
            try {
                // For example, sendEnableAds(3, channel) reports {реклама: {3 ч: name_ru:id}},
                // with the channel's name and id joined by a colon.
                sendReport(mapOf(state to mapOf("$hours $autoPauseEventNameHours" to "${channel.name_ru}:${channel.id}")))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun sendEnableAds(inactivityHours: Long, channel: Channel) = sendEnable(autoPauseEventNameAds, inactivityHours, channel)

        @JvmStatic
        fun sendEnablePause(inactivityHours: Long, channel: Channel) = sendEnable(autoPauseEventNamePause, inactivityHours, channel)

        /** enableTime is when the pause began (ms); 0 means it never began. */
        @JvmStatic
        fun sendDisable(inactivityHours: Long, enableTime: Long) {
            try {
                // toMinutes truncates, so an enableTime 150 000 ms ago reports 2. A zero
                // enableTime reports 0 instead of the minutes since the epoch.
                val minutes = if (enableTime == 0L) 0 else TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - enableTime)
                sendReport(mapOf(autoPauseEventNameDisable to mapOf("$inactivityHours $autoPauseEventNameHours" to "$minutes $autoPauseEventNameMinutes")))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
