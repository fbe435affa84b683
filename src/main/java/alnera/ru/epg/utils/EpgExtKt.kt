/*
 * Extension shortcuts that let a list of stored EPG entries call the EpgUtils helpers as the
 * epgList argument, passing the clock parameters through unchanged.
 */
package alnera.ru.epg.utils

import alnera.ru.common.models.epg.PairEpgData
import alnera.ru.common.utils.TimeUtil
import alnera.ru.storage.models.epg.EpgEntity

fun List<EpgEntity>.getCurrent(timeDiff: Long, timeStrategy: TimeUtil.TimeStrategy, tz: Int) = EpgUtils.getCurrentEpg(this, timeDiff, timeStrategy, tz)

fun List<EpgEntity>.getCurrentAndNext(timeDiff: Long, tz: Int, timeStrategy: TimeUtil.TimeStrategy) = EpgUtils.getCurrentAndNextEpg(this, timeDiff, tz, timeStrategy)

fun List<EpgEntity>.isDailyValid(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeUtil.TimeStrategy
) = EpgUtils.isValidDailyEpg(epgList = this, timeDiff = timeDiff, tz = tz, timeStrategy = timeStrategy)

/**
 * Widens the window to run from the start of the current day to the end of the next day, so the
 * list must cover today and tomorrow with no gaps.
 */
fun List<EpgEntity>.isCurrentAndNextDailyValid(
    timeDiff: Long,
    tz: Int,
    timeStrategy: TimeUtil.TimeStrategy
) = EpgUtils.isValidDailyEpg(
    epgList = this,
    timeDiff = timeDiff,
    tz = tz,
    timeStrategy = timeStrategy,
    dayStart = TimeUtil.getCurrentDayStartTimestamp(timeDiff, tz, timeStrategy),
    dayEnd = TimeUtil.getNextDayEndTimestamp(timeDiff, tz, timeStrategy)
)

fun List<EpgEntity>.isDaysValid(
    timeDiff: Long,
    tz: Int,
    dayArchive: Int,
    timeStrategy: TimeUtil.TimeStrategy
) = EpgUtils.isDaysValid(epgList = this, timeDiff = timeDiff, tz = tz, dayArchive = dayArchive, timeStrategy = timeStrategy)
