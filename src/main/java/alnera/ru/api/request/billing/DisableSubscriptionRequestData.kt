/*
 * Same shape as DisableSubscriptionParser: a success flag plus a nullable message, under matching
 * JSON keys.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json

class DisableSubscriptionRequestData(
        @Json(name = "success")
        val success: Boolean,
        @Json(name = "message")
        val message: String?
)
