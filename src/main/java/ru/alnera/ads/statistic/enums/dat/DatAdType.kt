package ru.alnera.ads.statistic.enums.dat

/**
 * The kind of ad the Dat SDK is playing.
 */
enum class DatAdType {
    PREROLL,
    MIDROLL,
    PAUSEROLL
}
