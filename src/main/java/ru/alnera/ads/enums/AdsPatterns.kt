package ru.alnera.ads.enums

/**
 * Steps of a roll pattern: where the ads of one step come from.
 */
enum class AdsPatterns {
    INTERSTITIAL,
    VIDEO,
    VITRINA,
    NSK,
    DAT,
    PIXEL
}
