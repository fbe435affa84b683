/*
 * Holds the payment-history reply: a success flag and the list of payment records.
 */
package alnera.ru.api.request.vod.cheque

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChequeParser(
    val success: Boolean,
    val data: List<ChequeParserData>
)
