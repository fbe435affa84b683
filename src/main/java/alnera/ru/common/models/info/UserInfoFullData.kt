/*
 * Combines basic user info with its list of packs and a profile id.
 */
package alnera.ru.common.models.info

import alnera.ru.common.models.billing.PackData

data class UserInfoFullData(
    val userInfoData: UserInfoData,
    val packs: List<PackData>,
    val profileId: Long
)
