/*
 * One purchase entry holding the pack id and identifier, begin and end values, and the autopay
 * flag.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json

data class PurchaseParser(
    @Json(name = "pack_id")
    val packId: Long,
    @Json(name = "begin")
    val begin: Long,
    @Json(name = "end")
    val end: Long,
    @Json(name = "autopay")
    val autoPay: Boolean,
    @Json(name = "pack_identifier")
    val identifier: String
)
