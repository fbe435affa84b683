/*
 * Converts EPG data between three shapes: API parser models, stored EpgEntity rows and display
 * EpgData or layout items. Parser times arrive in seconds and are stored in milliseconds. On the
 * display side, each status, countdown, formatted time and progress value is worked out against
 * TimeUtil.getCurrentTime, using the caller's timeDiff, tz and timeStrategy. The day grouping and
 * the current-onward filter only work as intended when entities come in ascending timeStart order.
 */
package alnera.ru.epg.utils

import alnera.ru.api.models.EpgDataParser
import alnera.ru.api.models.EpgResponseParser
import alnera.ru.api.models.EpgVitrinaParser
import alnera.ru.common.models.epg.DayData
import alnera.ru.common.models.epg.DayLayout
import alnera.ru.common.models.epg.EpgData
import alnera.ru.common.models.epg.EpgDayTypeData
import alnera.ru.common.models.epg.EpgLayout
import alnera.ru.common.models.epg.TimeStatus
import alnera.ru.common.utils.TimeUtil
import alnera.ru.storage.models.epg.EpgEntity

/**
 * Maps one to one and keeps the input order, so an empty list gives an empty list.
 */
internal fun List<EpgEntity>.mapToEpgDataList(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeUtil.TimeStrategy
): List<EpgData> {
    return map {
        it.mapToEpgData(timeDiff, tz, timeStrategy)
    }
}

internal fun EpgEntity.mapToEpgData(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeUtil.TimeStrategy
): EpgData {

    // Computed once and reused as the isCurrent flag for timeLeftData, so the status and the
    // countdown agree.
    val timeStatus = getTimeStatus(timeDiff, timeStrategy, tz)

    // The title joins the subtitle through appendSubTitle, while the entity's own title field is
    // left unchanged.
    return EpgData(
        id = id,
        timeStart = timeStart,
        timeStop = timeStop,
        title = appendSubTitle(),
        description = description,
        rating = rating,
        adsCode = adsCode,
        previewUrl = previewUrl,
        channelId = channelId,
        timeStatus = timeStatus,
        videoUrl = videoUrl,
        timeLeftData = EpgUtils.getTimeLeft(
            end = timeStop,
            timeDiff = timeDiff,
            isCurrent = timeStatus == TimeStatus.Current,
            tz = tz,
            timeStrategy = timeStrategy
        ),
        programStartFormat = EpgUtils.getProgramTime(timeStart, timeDiff, tz, timeStrategy),
        programStopFormat = EpgUtils.getProgramTime(timeStop, timeDiff, tz, timeStrategy),
        percentForProgram = EpgUtils.getProgramProgress(
            this,
            timeDiff,
            tz,
            timeStrategy
        ),
        mskDateTimeStart = mskDateTimeStart
    )
}

/**
 * Parser times are in seconds and are multiplied by 1000: a timeStart of 3600 is stored as
 * 3_600_000.
 */
internal fun EpgDataParser.mapToEpgEntity(
    channelId: Long,
    date: String,
    dateTitle: String
): EpgEntity {
    val msPerSecond = 1000L

    // A null subTitle is stored as "", which is what appendSubTitle checks for, and an empty
    // preview is stored as null.
    return EpgEntity(
        id = id,
        channelId = channelId,
        epgId = epgId,
        timeStart = timeStart * msPerSecond,
        timeStop = timeStop * msPerSecond,
        date = date,
        dateTitle = dateTitle,
        title = title,
        subTitle = subTitle ?: "",
        description = description,
        rating = rating,
        videoUrl = videoUrl,
        adsCode = adCategoryCode,
        previewUrl = if (preview.isNullOrEmpty()) null else preview,
        dayDiff = dayDiff,
        mskDateTimeStart = mskDateTimeStart
    )
}

/**
 * Vitrina items carry no day data, so date is derived from the start time in milliseconds.
 * dateTitle reuses the program title, and the missing fields get "", null or a dayDiff of 0.
 */
internal fun List<EpgVitrinaParser>.mapToEpgEntity(channelId: Long): List<EpgEntity> {
    return map {
        val msPerSecond = 1000L
        EpgEntity(
            id = it.id,
            channelId = channelId,
            epgId = it.epgId,
            timeStart = it.timeStart * msPerSecond,
            timeStop = it.timeStop * msPerSecond,
            date = EpgUtils.getDateFromEpgTimeStart(it.timeStart * msPerSecond),
            dateTitle = it.title,
            title = it.title,
            subTitle = "",
            description = it.description,
            rating = it.rating,
            videoUrl = "",
            adsCode = null,
            previewUrl = null,
            dayDiff = 0,
            mskDateTimeStart = ""
        )
    }
}

/**
 * Flattens the day groups in response order, and each program takes its group's date and
 * dateTitle.
 */
internal fun EpgResponseParser.mapToEpgEntityList(channelId: Long): List<EpgEntity> {
    return mutableListOf<EpgEntity>().apply {
        this@mapToEpgEntityList.epg.forEach { item ->
            item.data.forEach {
                add(it.mapToEpgEntity(channelId, item.date, item.dateTitle))
            }
        }
    }
}

/**
 * The output alternates: each DayLayout header is followed by its programs as EpgLayout items. A
 * program whose start lies in no built day is dropped.
 */
internal fun List<EpgEntity>.mapToEpgLayoutData(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeUtil.TimeStrategy
): List<EpgDayTypeData> {
    val dayDataList = this.mapToDayDataList(timeDiff, tz, timeStrategy)
    val epgDataList = this.mapToEpgDataList(timeDiff, tz, timeStrategy)

    val resultList = mutableListOf<EpgDayTypeData>()

    dayDataList.forEach { dayData ->
        resultList.add(DayLayout(dayData))

        val epgLayoutList = epgDataList.getEpgListByDay(dayData).map { EpgLayout(it) }
        resultList.addAll(epgLayoutList)
    }

    return resultList
}

/**
 * The range is half-open, so a program starting exactly at timeEnd belongs to the next day.
 */
private fun List<EpgData>.getEpgListByDay(dayData: DayData): List<EpgData> {
    return this.filter { data ->
        data.timeStart >= dayData.timeStart && data.timeStart < dayData.timeEnd
    }
}

// Skips programs before the current one; keeps the current one and everything after it.
internal fun List<EpgEntity>.mapToEpgCurrentToDaily(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeUtil.TimeStrategy
): List<EpgData> {
    val epgList = mutableListOf<EpgEntity>()
    // Once the current program is found, this flag stays true, so every later entity is kept
    // whatever its time. If no entity is current, the result is empty.
    var check = false
    this.forEach { epgEntity ->
        epgEntity.apply {
            // Current time is re-read for each entity rather than once for the whole list.
            val currentTime = TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)
            if (timeStart <= currentTime && currentTime < timeStop || check) {
                epgList.add(this)
                check = true
            }
        }
    }
    return epgList.mapToEpgDataList(timeDiff, tz, timeStrategy)
}


private fun List<EpgEntity>.mapToDayDataList(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeUtil.TimeStrategy
): List<DayData> {
    // mutableSetOf keeps insertion order, so lastOrNull returns the most recently added day.
    val set = mutableSetOf<DayData>()

    forEach { epgEntity ->
        val previousDay = set.lastOrNull()

        // A day is added only when the entity starts at or after the previous day's end. The first
        // entity falls back to 0 and always opens a day when its start is non-negative. Later
        // entities in the same day are skipped, so the day's dateTitle and dayDiff come from its
        // first entity.
        if ((previousDay?.timeEnd ?: 0L) <= epgEntity.timeStart) {
            val startOfDay = TimeUtil.getStartOfDayTimestamp(epgEntity.timeStart, tz)
            val endOfDay = TimeUtil.getDayEndTimestamp(epgEntity.timeStart, tz)

            val currentTime = TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)
            // The +1 means the exact startOfDay instant does not count as current.
            val isCurrent = currentTime >= (startOfDay + 1L) && currentTime < endOfDay

            val dayData = DayData(
                dateTitle = epgEntity.dateTitle,
                timeStart = startOfDay,
                timeEnd = endOfDay,
                isCurrent = isCurrent,
                dayDiff = epgEntity.dayDiff
            )

            set.add(dayData)
        }
    }

    return set.toList()
}

/**
 * Half-open check: at timeStart the status is Current, and at exactly timeStop it is already Past.
 */
internal fun EpgEntity.getTimeStatus(
    timeDiff: Long, timeStrategy: TimeUtil.TimeStrategy, tz: Int
): TimeStatus {
    val currentTime = TimeUtil.getCurrentTime(timeDiff, tz, timeStrategy)
    return when {
        currentTime in timeStart until timeStop -> TimeStatus.Current
        currentTime >= timeStop -> TimeStatus.Past
        else -> TimeStatus.Future
    }
}

private fun EpgEntity.isCurrent(
    timeDiff: Long,
    timeStrategy: TimeUtil.TimeStrategy,
    tz: Int
): Boolean {
    return EpgUtils.isCurrentProgramValid(
        this,
        timeDiff,
        timeStrategy,
        tz,
    )
}

/**
 * A title of "Film" with subTitle "Part 2" gives "Film. Part 2"; an empty subTitle leaves just
 * "Film".
 */
private fun EpgEntity.appendSubTitle(): String {
    return "${this.title}${if (subTitle.isNotEmpty()) ". $subTitle" else ""}"
}
