/*
 * Immutable person value; avatar is the only nullable field, so callers must handle a missing
 * avatar.
 */
package alnera.ru.common.models.vod.item

data class PeopleModel(
    val id: Long,
    val name: String,
    val avatar: String?,
    val type: String,
)
