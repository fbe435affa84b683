/*
 * Stateless helpers that pick and check programs in an EPG list against a clock built from a time
 * offset, a time zone and a time strategy. The current program is the first entry whose
 * start-to-stop range holds the current time, and the next program is the entry after it, so lists
 * are expected to be sorted by start. Other helpers turn times into progress, time left or text,
 * and check that one day or a span of days is covered without gaps.
 */
package alnera.ru.epg.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import alnera.ru.common.models.epg.EpgData
import alnera.ru.common.models.epg.PairEpgData
import alnera.ru.common.models.epg.TimeLeftData
import alnera.ru.common.utils.TimeUtil
import alnera.ru.storage.models.epg.EpgEntity

object EpgUtils {

    /**
     * Finds the current program, then the one after it, and maps both to EpgData; either side is
     * null when nothing is found, for example on an empty list.
     */
    fun getCurrentAndNextEpg(
        epgList: List<EpgEntity>,
        timeDiff: Long,
        tz: Int,
        timeStrategy: TimeUtil.TimeStrategy
    ): PairEpgData {
        val currentEpg = getCurrentEpg(
            epgList = epgList,
            timeDiff = timeDiff,
            timeStrategy = timeStrategy,
            tz = tz
        )
        val nextEpg = getNextEpg(
            epgList = epgList,
            currentEpg = currentEpg,
            timeDiff = timeDiff,
            timeStrategy = timeStrategy,
            tz = tz
        )

        return PairEpgData(
            currentEpg = currentEpg?.mapToEpgData(
                timeDiff = timeDiff,
                tz = tz,
                timeStrategy = timeStrategy
            ),
            nextEpg = nextEpg?.mapToEpgData(
                timeDiff = timeDiff,
                tz = tz,
                timeStrategy = timeStrategy
            )
        )
    }

    private fun getNextEpg(epgList: List<EpgEntity>, currentEpg: EpgEntity?, timeDiff: Long, timeStrategy: TimeUtil.TimeStrategy, tz: Int): EpgEntity? {
        return if (currentEpg == null) {
            // With nothing airing now, takes the first entry that starts strictly after the
            // current time, which is the earliest upcoming one only when the list is ordered by
            // start.
            epgList.firstOrNull { it.timeStart > TimeUtil.getCurrentTime(timeDiff = timeDiff, tz = tz, timeStrategy = timeStrategy) }
        } else {
            // indexOf returns the first element equal to currentEpg; when that is the last entry,
            // getOrNull gives null instead of throwing.
            val nextIndex = epgList.indexOf(currentEpg) + 1
            epgList.getOrNull(nextIndex)
        }
    }

    fun getCurrentEpg(epgList: List<EpgEntity>, timeDiff: Long, timeStrategy: TimeUtil.TimeStrategy, tz: Int): EpgEntity? {
        for (epgEntity in epgList) {
            val isValid = EpgUtils.isCurrentProgramValid(
                epgEntity = epgEntity,
                timeDiff = timeDiff,
                tz = tz,
                timeStrategy = timeStrategy
            )
            if (isValid) return epgEntity
        }
        return null
    }
    fun isCurrentProgramValid(epgEntity: EpgEntity, timeDiff: Long, timeStrategy: TimeUtil.TimeStrategy, tz: Int): Boolean {
        return isCurrentProgramValid(epgEntity.timeStart, epgEntity.timeStop, timeDiff, timeStrategy, tz)
    }

    fun isCurrentProgramValid(epgData: EpgData, timeDiff: Long, timeStrategy: TimeUtil.TimeStrategy, tz: Int): Boolean {
        return isCurrentProgramValid(epgData.timeStart, epgData.timeStop, timeDiff, timeStrategy, tz)
    }

    private fun isCurrentProgramValid(timeStart: Long, timeStop: Long, timeDiff: Long, timeStrategy: TimeUtil.TimeStrategy, tz: Int): Boolean {
        val currentTime = TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)
        // Start is inclusive and stop exclusive, so two back-to-back programs never both count as
        // current at their shared boundary.
        return (timeStart <= currentTime) and (currentTime < timeStop)
    }

    fun getProgramProgress(
        epgEntity: EpgEntity,
        timeDiff: Long,
        tz: Int,
        timeStrategy: TimeUtil.TimeStrategy
    ): Int? {
        val currentTimeMillis = TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)
        val programDuration = epgEntity.timeStop - epgEntity.timeStart
        val progressDuration = currentTimeMillis - epgEntity.timeStart

        if (programDuration <= 0 || progressDuration <= 0) return null

        // Integer percentage, truncated: start 1000, stop 5000 and now 2000 give 1000 * 100 / 4000
        // = 25. Null comes back at or before the start, for zero-length programs, and past the
        // stop, where the value exceeds 100.
        val progress = (progressDuration * 100 / programDuration).toInt()
        return if (progress <= 100) progress else null
    }

    fun getProgramTime(
        time: Long,
        timeDiff: Long,
        tz: Int,
        timeStrategy: TimeUtil.TimeStrategy
    ): String {
        val format = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        // User reads the time from the calendar built by TimeUtil, while Server subtracts the zone
        // offset and formats in the formatter's default time zone.
        val programTime = when (timeStrategy) {
            TimeUtil.TimeStrategy.User -> TimeUtil.getCalendar(timeDiff, tz, time, timeStrategy).time
            TimeUtil.TimeStrategy.Server -> Date(time - TimeUtil.getTzOffset(tz))
        }
        return format.format(programTime)
    }

    fun getTimeLeft(
        end: Long,
        timeDiff: Long,
        isCurrent: Boolean,
        tz: Int,
        timeStrategy: TimeUtil.TimeStrategy
    ): TimeLeftData? {
        if (!isCurrent) return null

        val diffTime = end - TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)
        val hours = TimeUnit.MILLISECONDS.toHours(diffTime).toInt()
        // Minutes are taken modulo 60 after the whole hours, so 5,400,000 ms left gives 1 hour and
        // 90 % 60 = 30 minutes.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(diffTime).toInt() % 60

        return TimeLeftData(
            hours = hours,
            minutes = minutes
        )
    }

    // The list must cover [dayStart, dayEnd] with programs following each other without gaps
    fun isValidDailyEpg(
        epgList: List<EpgEntity>,
        timeDiff: Long,
        tz: Int,
        timeStrategy: TimeUtil.TimeStrategy,
        dayStart: Long = TimeUtil.getCurrentDayStartTimestamp(timeDiff, tz, timeStrategy),
        dayEnd: Long = TimeUtil.getCurrentDayEndTimestamp(timeDiff, tz, timeStrategy)
    ): Boolean {
        // An empty list is never valid, but a single entry passes once it spans the window,
        // because zipWithNext then yields no pairs.
        if (epgList.isEmpty()) return false

        val timeStartEpg = epgList.first().timeStart
        val timeStopEpg = epgList.last().timeStop

        // Only the first and last entries are compared with the window, so this relies on the list
        // being ordered by time.
        if (timeStartEpg > dayStart || timeStopEpg < dayEnd) return false

        return epgList.zipWithNext().all { (currentEpg, nextEpg) ->
            currentEpg.timeStop == nextEpg.timeStart
        }
    }

    fun isDaysValid(
        epgList: List<EpgEntity>,
        timeDiff: Long,
        tz: Int,
        dayArchive: Int,
        timeStrategy: TimeUtil.TimeStrategy
    ): Boolean {
        val millis = TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)
        val dayMillis = 24 * 3600 * 1000L

        // Walks back dayArchive days and forward through today plus four days; with dayArchive 2
        // it checks offsets -2 through 4, which is seven days, and stops at the first day that
        // fails.
        for (i in -dayArchive until 5) {
            val enDay = (dayMillis * i) + millis
            val dayEnd = TimeUtil.getDayEndTimestamp(enDay,tz)
            val dayStart = TimeUtil.getStartOfDayTimestamp(enDay,tz)

            // Keeps every program that overlaps the day, so a program crossing midnight counts for
            // both days it touches.
            val epgDay = epgList.filter { epg -> epg.timeStop > dayStart && epg.timeStart < dayEnd }

            val isAllToday = isValidDailyEpg(epgDay, timeDiff, tz, timeStrategy, dayStart, dayEnd)
            if (!isAllToday) return false
        }

        return true
    }

    /**
     * Formats with the default locale and time zone, without the tz or strategy adjustments that
     * getProgramTime applies.
     */
    fun getDateFromEpgTimeStart(timestamp: Long): String {
        val date = Date(timestamp)
        val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        return dateFormat.format(date)
    }
}
