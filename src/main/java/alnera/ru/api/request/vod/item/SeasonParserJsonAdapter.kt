/*
 * Reads and writes SeasonParser as a JSON object through Moshi. The constructor asks the Moshi
 * instance for one adapter per value type, and both methods hand each field to the matching
 * adapter. fromJson matches each key to an index through the options table and skips keys it does
 * not know. It rejects an explicit null at once and a missing key only after the object is closed.
 * toJson always writes all five keys in one fixed order.
 */
package alnera.ru.api.request.vod.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SeasonParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SeasonParser>() {

    /**
     * selectName returns a key's position in this list, so this order must match the 0–4 branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "title", "ordinal", "duration", "episode_list"
    )
    /**
     * One primitive long adapter serves both id and duration.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(),"id"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),"title"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!,
        emptySet(),"ordinal"
    )
    /**
     * The parameterized List type lets Moshi find the adapter for EpisodeParser elements.
     */
    private val listOfEpisodeParserAdapter: JsonAdapter<List<EpisodeParser>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, EpisodeParser::class.java),
        emptySet(),"episodeList"
    )

    override fun toString(): String {
        // The capacity of 34 equals the length of the finished text,
        // "GeneratedJsonAdapter(SeasonParser)".
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("SeasonParser")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): SeasonParser {
        // A null local means the key has not been read yet. If a key appears twice, the later
        // value wins.
        var id: Long? = null
        var title: String? = null
        var ordinal: Int? = null
        var duration: Long? = null
        var episodeList: List<EpisodeParser>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any name not in options yields -1.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // A JSON null for a non-null property fails here. The error names both the
                    // Kotlin property and the JSON key.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }

                2 -> {
                    ordinal = intAdapter.fromJson(reader)
                    if (ordinal == null) {
                        throw Util.unexpectedNull("ordinal", "ordinal", reader)
                    }
                }

                3 -> {
                    duration = longAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                }

                4 -> {
                    episodeList = listOfEpisodeParserAdapter.fromJson(reader)
                    if (episodeList == null) {
                        // The property name and the key differ only here: episodeList against
                        // episode_list.
                        throw Util.unexpectedNull("episodeList", "episode_list", reader)
                    }
                }

                -1 -> {
                    // Both the name and its value must be consumed, or the reader would be left
                    // partway through the object.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These checks catch keys that never appeared. For example, {"id":1,"title":"a"} passes
        // the loop but fails here on ordinal.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        if (ordinal == null) {
            throw Util.missingProperty("ordinal", "ordinal", reader)
        }
        if (duration == null) {
            throw Util.missingProperty("duration", "duration", reader)
        }
        if (episodeList == null) {
            throw Util.missingProperty("episodeList", "episode_list", reader)
        }

        return SeasonParser(
            id,
            title,
            ordinal,
            duration,
            episodeList
        )
    }

    override fun toJson(writer: JsonWriter, value: SeasonParser?) {
        // This adapter does not accept null values, so callers needing nulls must wrap it with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // run makes the writer the receiver, so this passes it to each adapter.
        writer.run {
            beginObject()
            name("id")
            longAdapter.toJson(this, value.id)
            name("title")
            stringAdapter.toJson(this, value.title)
            name("ordinal")
            intAdapter.toJson(this, value.ordinal)
            name("duration")
            longAdapter.toJson(this, value.duration)
            name("episode_list")
            listOfEpisodeParserAdapter.toJson(this, value.episodeList)
            endObject()
        }
    }
}
