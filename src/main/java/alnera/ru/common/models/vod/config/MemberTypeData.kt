/*
 * Plain pair of type and title strings, compared by value as a data class.
 */
package alnera.ru.common.models.vod.config

data class MemberTypeData(
    val type: String,
    val title: String
)
