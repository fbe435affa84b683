/*
 * Mid-roll ad settings constructible only within its module; as a plain class rather than a data
 * class, it compares by identity and has no copy.
 */
package ru.alnera.ads.models.patterns.slotsPatterns

import ru.alnera.ads.enums.AdsPatterns
import ru.alnera.ads.enums.LgType
import ru.alnera.ads.utils.AdsLogger

class MidRollDataPattern internal constructor(
    val adsPatterns: List<AdsPatterns> = emptyList(),
    val waitToAds: Boolean = true,
    val finishOnTimer: Boolean = true,
    val lgType: LgType = LgType.LIME,
    val adsAfterVitrina: Boolean = false,
    val delay: Long = 0,
    val midToEndScte: Boolean = false,
    val scte35Actions: List<Int>? = emptyList(),
    val disallowedUPID: List<Int> = emptyList()
) {

    init {
        // Logs each new instance once its constructor properties are assigned.
        AdsLogger.v("ads_midroll_pattern", this.toString())
    }

    override fun toString(): String {
        // trimMargin strips each line up to its leading pipe; adsPatterns, scte35Actions and
        // disallowedUPID are never printed.
        return """
            |MidRollDataPattern:
            |waitToAds is $waitToAds
            |finishOnTimer is $finishOnTimer
            |lgType is ${lgType.name}
            |adsAfterVitrina is $adsAfterVitrina
            |delay is $delay
            |midToEndScte35 is $midToEndScte
        """.trimMargin()
    }
}
