package alnera.ru.common.models.epg

/**
 * The programme on now and the one after it; either may be missing.
 */
data class PairEpgData(
    val currentEpg: EpgData?,
    val nextEpg: EpgData?
)
