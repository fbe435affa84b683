/*
 * Wraps a list of AdsPatterns; as a data class, it compares by that list.
 */
package ru.alnera.ads.models.patterns

import ru.alnera.ads.enums.AdsPatterns

data class AdsChannelPattern(val adsPatterns: List<AdsPatterns>)
