/*
 * Turns an epoch-millisecond instant into the start or the end of its calendar day in the device's
 * default time zone. The result is in milliseconds, or in seconds when the flag is set. Both
 * methods zero the Calendar's time fields the same way, and the end is that midnight plus a fixed
 * one-day span.
 */
package tv.alnera.epg.utils

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class EndOfDayTimeStamp {
    companion object {
        @JvmStatic
        fun getEndOfDayTimeStamp(currentTimeStamp: Long, needToDivideOnThousand: Boolean): Long {
            val date = Date(currentTimeStamp)
            val timeZone = TimeZone.getDefault()

            val calendar = Calendar.getInstance(timeZone)
            calendar.time = date
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            var timeStamp = 0L
            var addValue = 0

            if(needToDivideOnThousand) {
                // Integer division is exact here because the Calendar was just set to a whole
                // second.
                timeStamp = calendar.timeInMillis / 1000
                // Example: a local midnight of 1_000_000 s yields 1_086_400 s; the millisecond
                // branch adds the same span as 86_400_000.
                addValue = 86400
            } else {
                timeStamp = calendar.timeInMillis
                addValue = 86400000
            }

            return timeStamp + addValue
        }

        @JvmStatic
        fun getBeginOfDayTimeStamp(currentTimeStamp: Long, needToDivideOnThousand: Boolean): Long {
            val date = Date(currentTimeStamp)
            val timeZone = TimeZone.getDefault()

            val calendar = Calendar.getInstance(timeZone)
            calendar.time = date
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            val currentTime = if (needToDivideOnThousand) {
                calendar.timeInMillis / 1000
            } else {
                calendar.timeInMillis
            }

            return currentTime
        }
    }
}
