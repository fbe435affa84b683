/*
 * Pack details under pack_data of a promo response; price here is a mutable String, unlike the Int
 * price in PromoDataParser.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json

data class PromoPackDataParser(
    @Json(name = "id")
    val packId: Long,
    @Json(name = "name_ru")
    val packName: String,
    @Json(name = "image")
    val image: String,
    @Json(name = "identifier")
    val identifier: String,
    @Json(name = "price")
    var price: String
)
