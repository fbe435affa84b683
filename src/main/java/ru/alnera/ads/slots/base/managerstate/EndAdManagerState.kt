package ru.alnera.ads.slots.base.managerstate

/**
 * endToPlayAd: an ad was shown in the slot, so the app is told that playing has ended.
 */
data class EndAdManagerState(
    val endToPlayAd: Boolean,
    val nameState: String = "END_NAME",
    val stateTime: Long
) : ManagerState(nameState)
