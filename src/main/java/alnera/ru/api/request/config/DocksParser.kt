/*
 * Three document strings read from hyphenated JSON keys; all are non-null in Kotlin.
 */
package alnera.ru.api.request.config

import com.squareup.moshi.Json

data class DocksParser(
    @Json(name = "user-agreement")
    val userAgreement: String,
    @Json(name = "privacy-policy")
    val privacyPolicy: String,
    @Json(name = "terms-of-use")
    val termsOfUse: String
)
