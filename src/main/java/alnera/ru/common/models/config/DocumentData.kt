/*
 * Groups the user agreement, privacy policy and terms of use strings into one value.
 */
package alnera.ru.common.models.config

data class DocumentData(
    val userAgreement: String,
    val privacyPolicy: String,
    val termsOfUse: String,
)
