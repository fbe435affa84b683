/*
 * Pairs a type string with a title; data class equality compares both fields.
 */
package alnera.ru.storage.models.vod

data class MemberTypeEntity(
    val type: String,
    val title: String
)
