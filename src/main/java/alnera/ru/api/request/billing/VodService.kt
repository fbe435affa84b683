/*
 * Pairs a service id with its total, read from service_id and total.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json

data class VodService(
    @Json(name = "service_id")
    val serviceId: Int,
    @Json(name = "total")
    val total: Int
)
