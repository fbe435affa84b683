/*
 * Reads and writes a Channels as a bare JSON number, so a pack's channel list [1, 2, 3] becomes
 * three Channels by id.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A channel is its bare id in the JSON.
 */
class ChannelsJsonAdapter(@Suppress("UNUSED_PARAMETER") moshi: Moshi) : JsonAdapter<Channels>() {
    override fun toString(): String = "GeneratedJsonAdapter(Channels)"

    /**
     * nextLong throws if the next token is not a number, JSON null included.
     */
    override fun fromJson(reader: JsonReader): Channels = Channels(reader.nextLong())

    override fun toJson(writer: JsonWriter, value_: Channels?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.value(value_.id)
    }
}
