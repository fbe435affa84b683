package ru.alnera.ads.api.data.models.entities.ads

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * A channel an ad block's replacement_channel_id lists (table ads_replacement_channels).
 */
@Entity(tableName = "ads_replacement_channels", primaryKeys = ["ads_id", "channel_id"])
data class AdsReplacementChannelsEntity(
    @ColumnInfo(name = "ads_id") val adsId: Long,
    @ColumnInfo(name = "channel_id") val channelId: Int,
)
