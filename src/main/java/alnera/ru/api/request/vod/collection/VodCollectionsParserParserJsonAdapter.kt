/*
 * Moshi adapter for VodCollectionsParserParser. It reads a collection object and hands each nested
 * array to a list adapter that Moshi resolves for the element type. fromJson collects six nullable
 * locals while scanning keys, then requires all six after endObject. toJson writes them back in
 * the order of options. Empty lists are accepted, but a missing or null list fails.
 */
package alnera.ru.api.request.vod.collection

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import alnera.ru.api.request.vod.playlist.VodPlaylistItemParser

class VodCollectionsParserParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VodCollectionsParserParser>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "title", "collection_type", "packs", "channels", "playlist")

    /**
     * Reads id as a primitive int, and a number beyond Int range is rejected by the reader instead
     * of wrapping.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * Types.newParameterizedType builds List<PackCollectionsParser> at runtime, so Moshi can
     * supply a collection adapter that reads a JSON array element by element.
     */
    private val listOfPackCollectionsParserAdapter: JsonAdapter<List<PackCollectionsParser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PackCollectionsParser::class.java),
            emptySet(), "packs")

    private val listOfTvChannelCollectionParserAdapter: JsonAdapter<List<TvChannelCollectionParser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TvChannelCollectionParser::class.java),
            emptySet(), "channels")

    private val listOfVodPlaylistItemParserAdapter: JsonAdapter<List<VodPlaylistItemParser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, VodPlaylistItemParser::class.java),
            emptySet(), "playlist")

    override fun toString(): String = "GeneratedJsonAdapter(VodCollectionsParserParser)"

    override fun fromJson(reader: JsonReader): VodCollectionsParserParser {
        var idValue: Int? = null
        var titleValue: String? = null
        var collectionTypeValue: String? = null
        var packsValue: List<PackCollectionsParser>? = null
        var channelsValue: List<TvChannelCollectionParser>? = null
        var playlistValue: List<VodPlaylistItemParser>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // For example, "id":12 stores 12, while "id":null throws unexpectedNull naming
                    // both the property and the JSON key.
                    idValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id",
                        reader)
                }
                1 -> {
                    titleValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                }
                2 -> {
                    collectionTypeValue = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("collectionType", "collection_type", reader)
                }
                3 -> {
                    // A failure inside any pack element propagates out of this call and aborts the
                    // whole collection.
                    packsValue = listOfPackCollectionsParserAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("packs", "packs", reader)
                }
                4 -> {
                    channelsValue = listOfTvChannelCollectionParserAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("channels", "channels", reader)
                }
                5 ->{
                    playlistValue = listOfVodPlaylistItemParserAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("playlist", "playlist", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping keeps the reader aligned at the next key, so unrecognised fields
                    // never break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"id":1,"title":"T","collection_type":"c","packs":[],"channels":[]}, every check
        // passes until playlist, which throws missingProperty for playlist.
        val result = VodCollectionsParserParser(
            id = idValue ?: throw Util.missingProperty("id", "id",
                reader),
            title = titleValue ?: throw Util.missingProperty("title",
                "title", reader),
            collectionType = collectionTypeValue ?:
                    throw Util.missingProperty("collectionType", "collection_type", reader),
            packs = packsValue ?:
                    throw Util.missingProperty("packs", "packs", reader),
            channels = channelsValue ?: throw
                    Util.missingProperty("channels", "channels", reader),
            playlist = playlistValue ?:
                    throw Util.missingProperty("playlist", "playlist", reader)
        )
        return result
    }

    /**
     * Non-null input is written as one object with all six keys, and the list adapters write each
     * element through their element adapters.
     */
    override fun toJson(writer: JsonWriter, value_: VodCollectionsParserParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("collection_type")
        stringAdapter.toJson(writer, value_.collectionType)
        writer.name("packs")
        listOfPackCollectionsParserAdapter.toJson(writer, value_.packs)
        writer.name("channels")
        listOfTvChannelCollectionParserAdapter.toJson(writer, value_.channels)
        writer.name("playlist")
        listOfVodPlaylistItemParserAdapter.toJson(writer, value_.playlist)
        writer.endObject()
    }
}
