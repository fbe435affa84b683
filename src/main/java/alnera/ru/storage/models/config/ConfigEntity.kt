package alnera.ru.storage.models.config

/**
 * The single config row (id 0); defaults as in the config table.
 */
data class ConfigEntity(
    val id: Int = 0,
    val timeDiff: Long = 0,
    val timezone: Int = 0,
    val hashSum: String = "0",
    val adultPackText: String = "",
    val userAgreement: String = "",
    val privacyPolicy: String = "",
    val termsOfUse: String = "",
    val shareText: String = ""
)
