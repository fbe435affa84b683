/*
 * Describes one pack from JSON: its id, Russian-language name and descriptions, price, channels
 * and VOD services, promo details and sort order. Several property names differ from their JSON
 * keys, so the @Json names are what must match the payload.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter fails parsing when any non-nullable property is absent or null. Only
 * promoPrice is exempt. price is the only var, so it can be reassigned after parsing.
 */
@JsonClass(generateAdapter = true)
data class PacksParser(
        @Json(name = "id")
        val packId: Long,
        @Json(name = "identifier")
        val identifier: String,
        @Json(name = "name_ru")
        val packName: String,
        @Json(name = "description_ru")
        val description: String,
        @Json(name = "image")
        val image: String,
        @Json(name = "duration")
        val duration: String,
        @Json(name = "price")
        var price: String,
        @Json(name = "type")
        val packType: Int,
        @Json(name = "adult")
        val adult: Boolean,
        @Json(name = "channels")
        val channels: List<Channels>,
        @Json(name = "vod_services")
        val vodServices: List<VodService>,
        @Json(name = "archived")
        val archived: Boolean,
        @Json(name = "pack_desc")
        val packFullDescription: String,
        @Json(name = "paid")
        val isPaid: Boolean,
        @Json(name = "promo_btn_text")
        val promoButtonText: String,
        @Json(name = "promo_period")
        val promoPeriod: Int,
        @Json(name = "promo_available")
        val promoAvailable: Boolean,
        @Json(name = "promo_price")
        val promoPrice: String?,
        @Json(name = "promo_description")
        val promoDescription: String,
        @Json(name = "advantages")
        val advantages: List<AdvantagesParser>,
        @Json(name = "short_promo_text")
        val shortPromoText: String,
        @Json(name = "text_under_button")
        val textUnderButton: String,
        @Json(name = "sort")
        val sort: Int
)
