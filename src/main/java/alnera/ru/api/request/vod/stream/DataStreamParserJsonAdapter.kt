/*
 * Converts between JSON objects and DataStreamParser. fromJson walks the object's names once and
 * stores each recognized value in a local variable. After endObject it builds the result. toJson
 * writes the three fields back under their JSON names. Both title and src must be present and
 * non-null, while trial_expiration_time may be absent or null.
 */
package alnera.ru.api.request.vod.stream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DataStreamParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DataStreamParser>() {
    /**
     * The order of names here fixes the selectName results 0, 1 and 2 handled in fromJson, so
     * reordering the names means reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "src",
        "trial_expiration_time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "title")

    /**
     * Asking for the boxed Long type lets a JSON null come back as null for accessTimeEnd instead
     * of a number.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "accessTimeEnd")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("DataStreamParser").append(')') }

    override fun fromJson(reader: JsonReader): DataStreamParser {
        var title: String? = null
        var streamUrl: String? = null
        var accessTimeEnd: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate name overwrites the earlier value. A name missing from options returns
            // -1, and both its name and value are skipped.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                1 -> streamUrl = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("streamUrl", "src", reader)
                2 -> accessTimeEnd = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DataStreamParser(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            streamUrl = streamUrl ?: throw Util.missingProperty("streamUrl", "src", reader),
            accessTimeEnd = accessTimeEnd
        )
    }

    override fun toJson(writer: JsonWriter, value_: DataStreamParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("src")
        stringAdapter.toJson(writer, value_.streamUrl)
        writer.name("trial_expiration_time")
        nullableLongAdapter.toJson(writer, value_.accessTimeEnd)
        writer.endObject()
    }
}
