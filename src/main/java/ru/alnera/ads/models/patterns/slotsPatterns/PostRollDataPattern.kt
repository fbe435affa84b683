/*
 * Post-roll ad settings; the internal constructor limits creation to this module.
 */
package ru.alnera.ads.models.patterns.slotsPatterns

data class PostRollDataPattern internal constructor(
    val showDisableAdsButton: Boolean = false,
    val postRollEnabled: Boolean = true,
    val videoAdTimeoutMill: Int = 30_000
)
