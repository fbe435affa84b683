/*
 * Builds one sleep-timer analytics event from a time unit, amount and outcome, then logs it and
 * reports it to AppMetrica. Callers use only the static send, which builds the map and passes it
 * to sendReport, which logs before reporting.
 */
package tv.alnera.stb.Analytics.sleep_timer

import android.util.Log
import io.appmetrica.analytics.AppMetrica
import java.util.concurrent.TimeUnit

class SleepTimerAnalytics {
    companion object {
        private const val LOG_TAG = "lhd_slptmr_analytics"

        private const val sleepTimerEventName = "Таймер сна"
        private const val sleepTimerEventNameMinutes = "м"
        private const val sleepTimerEventNameHours = "ч"
        private const val sleepTimerEventNameSuccess = "успешно"
        private const val sleepTimerEventNameCancel = "отмена"
        private const val sleepTimerEventNameSummary = "summary"

        private fun sendLog(map: Map<String, Any>) {
            Log.e(LOG_TAG, "$sleepTimerEventName:$map")
        }

        @JvmStatic
        private fun sendReport(map: Map<String, Any>) {
            sendLog(map)
            AppMetrica.reportEvent(sleepTimerEventName, map)
        }

        @JvmStatic
        fun send(timeUnit: TimeUnit, timeValue: Int, isSuccess: Boolean){
            try {
                val eventSummary: MutableMap<String, Any> = hashMapOf()
                val eventMap: MutableMap<String, Any> = hashMapOf()

                val successValue: String = if (isSuccess){
                    sleepTimerEventNameSuccess
                } else {
                    sleepTimerEventNameCancel
                }
                // Any unit other than HOURS gets the minutes suffix, so 2 with HOURS gives 2, a
                // space and the hours suffix, while 2 with SECONDS gets the minutes suffix.
                val timeKey = "$timeValue ${if (timeUnit == TimeUnit.HOURS){
                    sleepTimerEventNameHours
                } else {
                    sleepTimerEventNameMinutes
                }}"

                eventSummary[successValue] = timeKey

                // The outcome is recorded both ways: the nested summary maps outcome to time, and
                // the top level maps time to outcome.
                eventMap[sleepTimerEventNameSummary] = eventSummary
                eventMap[timeKey] = successValue

                sendReport(eventMap)
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
