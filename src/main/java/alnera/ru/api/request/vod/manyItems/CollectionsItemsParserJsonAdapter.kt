/*
 * Converts CollectionsItemsParser to and from a JSON object holding one "playlist" array. The list
 * itself goes to a Moshi adapter for List<VodItemParser> that is built once at construction.
 * Unlike the single-item adapter, decoding tolerates a missing or null "playlist" and yields a
 * null field. Unknown keys are skipped, and a null root value is rejected on write.
 */
package alnera.ru.api.request.vod.manyItems

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import alnera.ru.api.request.vod.item.VodItemParser

class CollectionsItemsParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CollectionsItemsParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("playlist")

    /**
     * Types.newParameterizedType supplies the generic List<VodItemParser> type, so Moshi resolves
     * a list adapter that runs each element through the VodItemParser adapter.
     */
    private val playlistAdapter: JsonAdapter<List<VodItemParser>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                VodItemParser::class.java,
            ),
            emptySet(),
            "playlist",
        )

    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("CollectionsItemsParser").append(')')
        }

    override fun fromJson(reader: JsonReader): CollectionsItemsParser {
        var playlist: List<VodItemParser>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here: a JSON null stores null, while an empty array
                // yields an empty list that stays distinct from null.
                0 -> playlist = playlistAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CollectionsItemsParser(
            playlist = playlist,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CollectionsItemsParser?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playlist")
        // Whether a null playlist is written as "playlist":null or omitted entirely depends on the
        // writer's serializeNulls setting.
        playlistAdapter.toJson(writer, value_.playlist)
        writer.endObject()
    }
}
