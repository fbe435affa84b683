/*
 * Holds a set of ad display settings as one Room table row, covering start and finish types,
 * preroll sequencing and limits, timeouts and slot numbers.
 */
package ru.alnera.ads.api.data.models.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
internal data class AdsChannelsDefaultsEntity (
    @PrimaryKey
    val id: Long = 0,
    val allowFirstStart: Boolean,
    val adsCount: Int,
    val allowNotTargetAds: Boolean,
    val typeFinish: Long,
    val typeStart: Long,
    val beatBeforeStart: Boolean,
    val confirmGoToSite: Boolean,
    val returnToChannelIfNoads: Boolean,
    val showButtonAndText: Boolean,
    val showInterstitialTarget: Boolean,
    val adsLgType: Int,
    val adsAmountPre: Int,
    val adsSequencePre: List<Int> = emptyList(),
    val requestVitrinaPre: String,
    val requestVitrinaMid: String,
    val adsWaitType: Int,
    val exitFsEnabled: Boolean,
    val pauseRollEnabled: Boolean,
    val postRollEnabled: Boolean,
    val midToEndScte: Boolean,
    val adsSdkList: List<Int> = emptyList(),
    val isSendToMonitoring: Boolean = false,
    val videoAdTimeoutMill: Int = 30_000,
    val slotNumberToStartInterstitialAd: Int = 1,
    val slotNumberToStartInstreamAd: Int = 1,
    val maxPrerollLengthMs: Long? = null,
    val prerollImplementation: Boolean = true,
    @ColumnInfo(defaultValue = "0")
    val showBeforeStream: Boolean = false,
    val slotLengthPreMs: Long? = null,
)
