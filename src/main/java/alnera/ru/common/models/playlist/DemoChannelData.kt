/*
 * Repeats most ChannelData fields, but imageUrl is non-null, isFavorite is absent and a
 * TimeDurationData is added.
 */
package alnera.ru.common.models.playlist

data class DemoChannelData(
    val channelId: Long,
    val name: String,
    val categoryId: Long,
    val livePath: String,
    val imageUrl: String,
    val isDemo: Boolean,
    val isPublic: Boolean,
    val channelTimeZone: Int,
    val timeDurationData: TimeDurationData,
)
