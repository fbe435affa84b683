/*
 * Holds one promo code's name and the active_from and active_to values read from JSON.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json

data class ActivePromoCodesParser(
    @Json(name = "name")
    val name: String,
    @Json(name = "active_from")
    val activeFrom: Long,
    @Json(name = "active_to")
    val activeTo: Long,
)
