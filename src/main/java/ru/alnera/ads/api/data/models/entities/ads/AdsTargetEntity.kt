package ru.alnera.ads.api.data.models.entities.ads

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A channel an ad block is targeted to (table ads_target); blocks without a row are not-target ads.
 */
@Entity(tableName = "ads_target", primaryKeys = ["ads_id", "channel_id"])
data class AdsTargetEntity(
    @ColumnInfo(name = "ads_id") val adsId: Long,
    @ColumnInfo(name = "channel_id") val channelId: Int,
)
