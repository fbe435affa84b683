/*
 * Moves a millisecond timestamp forward to the next local hour and returns it in seconds, keeping
 * the seconds within the minute, so 10:15:30 yields 11:00:30 and 10:00:30 is returned unchanged.
 */
package tv.alnera.epg.utils

import java.util.Date

class EndOfHourTimeStamp {
    companion object {
        @JvmStatic
        fun getEndOfHourTimeStamp(currentTimeStamp: Long): Long {
            var newTimeStamp: Long = currentTimeStamp / 1000
            val date = Date(currentTimeStamp)
            val minutes = date.minutes

            if(minutes != 0) {
                val minutesToEndOfHour = 60 - minutes
                newTimeStamp += minutesToEndOfHour * 60
            }

            return newTimeStamp
        }
    }
}
