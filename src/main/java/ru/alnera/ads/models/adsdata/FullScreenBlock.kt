/*
 * Describes a full-screen ad block that adds owner, slot, volume and pre-roll timing settings to
 * the AdsBlock base, passing the base fields straight up. Equality compares a chosen subset of
 * fields, and hashing sums the hashes of that same subset, so blocks that compare equal also hash
 * alike.
 */
package ru.alnera.ads.models.adsdata

import ru.alnera.ads.enums.LgType

open class FullScreenBlock(
    id: String,
    url: String,
    code: String,
    typeSdk: String,
    typeIdentity: String,
    enableCache: Boolean,
    sort: Int,
    applovinSdkKey: String?,
    val isSendToMonitoring: Boolean = false,
    val adOwner: AdOwner,
    val slotType: AdsSlotType,
    val volumeLevel: Float,
    val maxPrerollLengthMs: Long? = null,
    val prerollsIntervalMs: Long = 0,
    val lgType: LgType = LgType.LIME,
    val listReplacementChannelIds: List<Int> = listOf(),
    val scte35Upid: Int? = null,
) : AdsBlock(
    id, url, code, typeSdk, typeIdentity, enableCache, sort, applovinSdkKey
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never equals a plain
        // FullScreenBlock.
        if (javaClass != other?.javaClass) return false

        other as FullScreenBlock

        // Ignores url, applovinSdkKey, volumeLevel, timing, lgType, replacement ids and
        // scte35Upid; adOwner must be the very same instance.
        return id == other.id &&
                code == other.code &&
                typeSdk == other.typeSdk &&
                typeIdentity == other.typeIdentity &&
                enableCache == other.enableCache &&
                sort == other.sort &&
                isSendToMonitoring == other.isSendToMonitoring &&
                adOwner === other.adOwner &&
                slotType == other.slotType
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result += code.hashCode()
        result += typeSdk.hashCode()
        result += typeIdentity.hashCode()
        result += enableCache.hashCode()
        result += sort
        result += isSendToMonitoring.hashCode()
        result += adOwner.hashCode()
        result += slotType.hashCode()
        return result
    }
}
