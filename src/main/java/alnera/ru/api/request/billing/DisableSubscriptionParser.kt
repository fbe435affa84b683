/*
 * Carries a success flag and an optional message under matching JSON keys.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json

class DisableSubscriptionParser(
        @Json(name = "success")
        val success: Boolean,
        @Json(name = "message")
        val message: String?
)
