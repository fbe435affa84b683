/*
 * Converts PackCollectionsParser to and from JSON with Moshi. fromJson streams one object and
 * routes each key, by its index in options, to a typed adapter. It builds the data class only
 * after the object is closed. toJson writes the two keys back in a fixed order. Both keys are
 * required, and neither may be null.
 */
package alnera.ru.api.request.vod.collection

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PackCollectionsParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PackCollectionsParser>() {

    /**
     * The position of each name here is the index that selectName returns, so this list and the
     * when branches in fromJson must stay in the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "name_ru")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    override fun toString(): String = "GeneratedJsonAdapter(PackCollectionsParser)"

    override fun fromJson(reader: JsonReader): PackCollectionsParser {
        var idValue: Long? = null
        var nameValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails at once, and a repeated key simply overwrites the earlier
                    // value.
                    idValue = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id",
                        reader)
                }
                1 -> {
                    nameValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name_ru", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped: for example, {"id":7,"name_ru":"A","extra":1}
                    // gives PackCollectionsParser(7, "A").
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only here, after the whole object is read, so {"id":7} fails
        // on name.
        val result = PackCollectionsParser(
            id = idValue ?: throw Util.missingProperty("id", "id",
                reader),
            name = nameValue ?: throw Util.missingProperty("name",
                "name_ru", reader)
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: PackCollectionsParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name_ru")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
