/*
 * Wraps the list of PurchaseParser entries found under the data key; Moshi generates its adapter.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class YMPurchaseParser(
    @Json(name = "data")
    val purchaseParserList: List<PurchaseParser>
)
