/*
 * Holds the config response body, mapping seven required, non-null JSON keys onto properties;
 * Moshi pairs it with the ConfigResponseParserJsonAdapter class found by name.
 */
package alnera.ru.api.request.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigResponseParser(
    @Json(name = "current_time")
    val timeParser: TimeParser,
    @Json(name = "hashsum")
    val hashSum: String,
    @Json(name = "adult_pack_banner")
    val adultPackText: String,
    @Json(name = "docs")
    val docksParser: DocksParser,
    @Json(name = "payment")
    val paymentParser: PaymentParser,
    @Json(name = "share_text")
    val shareText: String,
    @Json(name = "region")
    val region: RegionParser
)
