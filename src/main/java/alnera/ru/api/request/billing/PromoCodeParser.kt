/*
 * Moshi model of a promo code response: a required success flag and message, plus an optional
 * active promo code list, promo data, pack data and validity bounds.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter ties this class to PromoCodeParserJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class PromoCodeParser(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "message")
    val message: String,
    @Json(name = "active_promocode")
    val activePromoCodePares: List<ActivePromoCodesParser>?,
    @Json(name = "promo_data")
    val promoData: PromoDataParser?,
    @Json(name = "pack_data")
    val packData: PromoPackDataParser?,
    @Json(name = "active_from")
    val activeFrom: Long?,
    @Json(name = "active_to")
    val activeTo: Long?
)
