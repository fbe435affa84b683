package ru.alnera.ads.api.data.models.entities.ads

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One ad block of the config (table ads_entity). slotType is "default" or "midroll". The
 * constructor order is the order AdsDao_Impl passes the columns in.
 */
@Entity(tableName = "ads_entity")
data class AdsEntity(
    @PrimaryKey val id: Long,
    val url: String,
    val federal: Int,
    val regional: Int,
    @ColumnInfo(name = "is_onl") val isOnl: Int,
    @ColumnInfo(name = "is_arh") val isArh: Int,
    @ColumnInfo(name = "type_sdk") val typeSdk: String,
    @ColumnInfo(name = "type_identity") val typeIdentity: String,
    @ColumnInfo(name = "type_block") val typeBlock: Int,
    @ColumnInfo(name = "type_device") val typeDevice: Int,
    val orientation: Int,
    val code: String,
    @ColumnInfo(name = "enable_cache") val enableCache: Boolean,
    val window: Int,
    val sort: Int,
    @ColumnInfo(name = "is_lime_type") val isLimeType: Int,
    @ColumnInfo(name = "pack_id") val packId: String,
    @ColumnInfo(name = "button_text") val buttonText: String,
    @ColumnInfo(name = "is_send_to_monitoring") val isSendToMonitoring: Boolean,
    @ColumnInfo(name = "volume_level") val volumeLevel: Int,
    @ColumnInfo(name = "slot_type") val slotType: String,
    @ColumnInfo(name = "ads_block_lg_type") val adsBlockLgType: Boolean,
)
