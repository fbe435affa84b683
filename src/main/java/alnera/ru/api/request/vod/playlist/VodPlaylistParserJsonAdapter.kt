/*
 * Reads and writes VodPlaylistParser, whose only property is the playlist array. Each element goes
 * through a List adapter from Moshi to the adapter Moshi provides for VodPlaylistItemParser, so
 * per-item validation happens there. This adapter checks only the playlist key itself and skips
 * every other key.
 */
package alnera.ru.api.request.vod.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VodPlaylistParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VodPlaylistParser>() {
  private val options: JsonReader.Options = JsonReader.Options.of("playlist")

  private val listOfVodPlaylistItemParserAdapter: JsonAdapter<List<VodPlaylistItemParser>> =
    moshi.adapter(Types.newParameterizedType(List::class.java,
        VodPlaylistItemParser::class.java), emptySet(), "playlist")

  /**
   * 39 is the exact length: 21 for the prefix, 17 for VodPlaylistParser and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("VodPlaylistParser").append(')')
  }

  override fun fromJson(reader: JsonReader): VodPlaylistParser {
    var playlist: List<VodPlaylistItemParser>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A playlist key set to JSON null fails here; an empty array is accepted and yields an
          // empty list.
          playlist = listOfVodPlaylistItemParserAdapter.fromJson(reader)
          if (playlist == null) {
            throw Util.unexpectedNull("playlist", "playlist", reader)
          }
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only when no playlist key appeared at all.
    if (playlist == null) {
      throw Util.missingProperty("playlist", "playlist", reader)
    }
    return VodPlaylistParser(playlist)
  }

  /**
   * Writes a single playlist key; a null value must go through nullSafe instead.
   */
  override fun toJson(writer: JsonWriter, value_: VodPlaylistParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("playlist")
    listOfVodPlaylistItemParserAdapter.toJson(writer, value_.playlist)
    writer.endObject()
  }
}
