package alnera.ru.storage.models.config

/**
 * The document columns of the config row, read as one projection.
 */
data class DocumentEntityData(
    val userAgreement: String?,
    val privacyPolicy: String?,
    val termsOfUse: String?
)
