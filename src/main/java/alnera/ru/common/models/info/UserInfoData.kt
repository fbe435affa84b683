/*
 * Immutable holder of a user's location, network and server details.
 */
package alnera.ru.common.models.info

data class UserInfoData(
    val country: String,
    val regionCode: Int,
    val org: String,
    val serverName: String,
    val serverDateTime: String,
    val ip: String
)
