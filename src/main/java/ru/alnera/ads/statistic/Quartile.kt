package ru.alnera.ads.statistic

/**
 * How much of a video ad was watched.
 */
enum class Quartile(val value: String) {
    FIRST("досмотр 25%"),
    MIDPOINT("досмотр 50%"),
    THIRD("досмотр 75%"),
    END("досмотр 100%")
}
