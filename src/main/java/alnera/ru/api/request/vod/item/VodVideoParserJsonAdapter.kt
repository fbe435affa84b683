/*
 * Reads and writes a VodVideoParser as a JSON object with a single "data" key, handing the nested
 * value to a Moshi adapter for VodItemParser that is built once in the constructor. Decoding skips
 * unknown keys and requires "data" to be present and non-null, while encoding rejects a null root
 * value.
 */
package alnera.ru.api.request.vod.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VodVideoParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VodVideoParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val vodItemParserAdapter: JsonAdapter<VodItemParser> = moshi.adapter(
        VodItemParser::class.java,
        emptySet(), "data"
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("VodVideoParser").append(')')
    }

    override fun fromJson(reader: JsonReader): VodVideoParser {
        var data_: VodItemParser? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under "data" fails here at once instead of leaving data_ unset, and
                // if "data" appears twice the last value wins.
                0 -> data_ = vodItemParserAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent "data" key only surfaces after the whole object has been consumed, and it is
        // reported as a missing property.
        return VodVideoParser(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VodVideoParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        vodItemParserAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
