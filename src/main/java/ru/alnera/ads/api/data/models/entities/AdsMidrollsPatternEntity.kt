package ru.alnera.ads.api.data.models.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The midroll pattern of one channel (key = channel id); lists are stored comma-separated.
 */
@Entity(tableName = "ads_midrolls_pattern")
data class AdsMidrollsPatternEntity(
    @PrimaryKey val key: String,
    val adsSequence: List<Int>,
    val waitToAds: Boolean,
    val finishOnTimer: Boolean,
    val adsLgType: Int,
    val adsAfterVitrina: Boolean,
    val delay: Long,
    val midToEndScte: Boolean,
    val scte35Actions: List<Int>,
    val disallowedUpid: List<Int>,
)
