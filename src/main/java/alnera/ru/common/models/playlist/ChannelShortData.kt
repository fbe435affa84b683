/*
 * Reduced channel view with only id, name and a non-null imageSrc.
 */
package alnera.ru.common.models.playlist

data class ChannelShortData(
    val id: Long,
    val name: String,
    val imageSrc: String
)
