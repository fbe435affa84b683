/*
 * Models one payment record with five non-null string fields. @Json maps snake_case keys such as
 * pack_name to camelCase properties.
 */
package alnera.ru.api.request.vod.cheque

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChequeParserData(
    val id: String,
    @Json(name = "pack_name")
    val packName: String,
    val amount: String,
    @Json(name = "receipt_url")
    val receiptUrl: String,
    @Json(name = "payment_date")
    val paymentDate: String
)
