/*
 * Price and duration read from the promo_data object of a promo response.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json

data class PromoDataParser(
    @Json(name = "price")
    val price: Int,
    @Json(name = "duration")
    val duration: Long
)
