/*
 * Exit-roll ad settings with defaults; only same-module code can construct instances.
 */
package ru.alnera.ads.models.patterns.slotsPatterns

data class ExitRollDataPattern internal constructor(
    val showDisableAdsButton: Boolean = false,
    val exitRollEnabled: Boolean = true,
    val videoAdTimeoutMill: Int = 30_000
)
