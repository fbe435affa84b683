/*
 * Describes one trailer; of its fields, only the preview may be null.
 */
package alnera.ru.common.models.vod.item

data class VodTrailersData(
    val ageLimit: Int,
    val videoSrc: String,
    val embed: Boolean,
    val preview: String?,
)
