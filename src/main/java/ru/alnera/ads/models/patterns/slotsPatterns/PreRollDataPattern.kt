/*
 * Pre-roll ad settings built only inside its module; both nullable length limits default to null.
 */
package ru.alnera.ads.models.patterns.slotsPatterns

import ru.alnera.ads.enums.AdsPatterns

/**
 * As a data class, copy can change single fields while keeping the others.
 */
data class PreRollDataPattern internal constructor(
    val adsPatterns: List<AdsPatterns> = emptyList(),
    val adsAmount: Int = 0,
    val allowNotTargetAds: Boolean = true,
    val showDisableAdsButton: Boolean = false,
    val waitToAds: Boolean = true,
    val videoAdTimeoutMill: Int = 30_000,
    val slotNumberToStartInstreamAd: Int = 1,
    val slotNumberToStartInterstitialAd: Int = 1,
    val maxPrerollLengthMs: Long? = null,
    val prerollImplementation: Boolean = true,
    val showBeforeStream: Boolean = false,
    val slotLengthPreMs: Long? = null,
)
