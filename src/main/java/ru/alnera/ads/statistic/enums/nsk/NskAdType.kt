package ru.alnera.ads.statistic.enums.nsk

/**
 * The kind of ad the Nsk SDK is playing.
 */
enum class NskAdType {
    PREROLL,
    MIDROLL,
    PAUSEROLL
}
