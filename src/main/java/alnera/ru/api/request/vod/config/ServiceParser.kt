/*
 * Service record whose service_id, service_name and packs JSON keys map onto serviceId,
 * serviceName and packsId through Moshi's Json annotation.
 */
package alnera.ru.api.request.vod.config

import com.squareup.moshi.Json

data class ServiceParser(
    @Json(name = "service_id") val serviceId: Int,
    @Json(name = "service_name") val serviceName: String,
    val title: String,
    val logo: String,
    @Json(name = "packs") val packsId: List<Long>
)
