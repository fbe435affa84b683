/*
 * Minimal immutable record pairing a title string with a type string.
 */
package alnera.ru.api.request.vod.config

data class MemberTypeParser(
    val title: String,
    val type: String
)
