/*
 * Contract for ad slots that load full-screen blocks, as a nullable Flow or a list; other members
 * default to false or no-op bodies.
 */
package ru.alnera.ads.slots.base

import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.adsdata.FullScreenBlock

interface AdsInterface {
    suspend fun loadAdsFromSlot(): Flow<List<FullScreenBlock>>?
    suspend fun loadVitrinaAdsFromSlot(): List<FullScreenBlock>

    fun isAllowNotTargetAds(): Boolean = false
    fun closeRolls(isBackCall: Boolean = false, newSlotEvent: TypeSlotEvent? = null) {}
    fun pauseRolls() {}
    fun resumeRolls() {}
}
