package alnera.ru.api.request.billing

import com.squareup.moshi.JsonClass

/**
 * A channel of a pack; the server lists a pack's channels by id ([1, 2, 3]), read and written by
 * ChannelsJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class Channels(
    val id: Long
)
