/*
 * Reads and writes the StreamParser envelope, passing the inner "data" object to the
 * DataStreamParser adapter from the same Moshi instance. fromJson requires "data" to be present
 * and non-null, throwing otherwise, and skips every other key.
 */
package alnera.ru.api.request.vod.stream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StreamParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataStreamParserAdapter: JsonAdapter<DataStreamParser> =
        moshi.adapter(DataStreamParser::class.java, emptySet(), "data")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("StreamParser").append(')') }

    override fun fromJson(reader: JsonReader): StreamParser {
        var data: DataStreamParser? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If "data" appears twice, the later object replaces the earlier one. A JSON null
                // throws rather than being stored.
                0 -> data = dataStreamParserAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StreamParser(
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null, so callers wanting null output must wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: StreamParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataStreamParserAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
