package ru.alnera.ads.api.data.models.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The single row of the config's body primitives; the intervals are in minutes.
 */
@Entity(tableName = "ads_body_primitives")
data class AdsBodyPrimitivesEntity(
    @PrimaryKey val id: Long = 0,
    @ColumnInfo(name = "yandex_sdk_url") val yandexSdkUrl: String?,
    @ColumnInfo(name = "applovin_sdk_key") val appLovinSdkKey: String?,
    @ColumnInfo(name = "interval_request_v") val intervalRequestV: Int?,
    @ColumnInfo(name = "cache_ttl_v") val cacheTtlV: Int?,
)
