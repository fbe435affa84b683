/*
 * Describes one pack advantage by name, description and image file, all plain strings.
 */
package alnera.ru.common.models.billing

data class PackAdvantagesData(
    val name: String,
    val description: String,
    val imageFile: String
)
