/*
 * Immutable record of one pack advantage, linked to its pack through packId.
 */
package alnera.ru.storage.models.billing

data class PackAdvantagesEntity(
    val packId: Long,
    val name: String,
    val description: String,
    val imageFile: String
)
