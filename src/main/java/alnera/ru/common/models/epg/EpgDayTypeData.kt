package alnera.ru.common.models.epg

/**
 * A row of the many-days EPG: a day header or a programme.
 */
sealed interface EpgDayTypeData

data class DayLayout(val dayData: DayData) : EpgDayTypeData

data class EpgLayout(val epgData: EpgData) : EpgDayTypeData
