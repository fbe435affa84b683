/*
 * Holds device, platform and request details sent with a request. The first ten fields are
 * required, while client, location, network and user details default to null when unknown.
 */
package alnera.ru.common.models

data class RequestFingerprintData(
    val product: String,
    val deviceId: String,
    val deviceType: String,
    val deviceModel: String,
    val platform: String,
    val osName: String,
    val osVersion: String,
    val version: Int,
    val authorization: Boolean,
    val localTimeStamp: Long,
    val userAgent: String? = null,
    val countryIsoCode: String? = null,
    val region: String? = null,
    val city: String? = null,
    val connectionType: String? = null,
    val ip: String? = null,
    val userId: Int? = null,
    val user: User? = null
)
