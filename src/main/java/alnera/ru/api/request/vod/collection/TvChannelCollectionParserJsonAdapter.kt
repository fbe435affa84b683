/*
 * Moshi adapter for TvChannelCollectionParser. fromJson reads one object key by key and keeps each
 * recognised value in a nullable local. It builds the object after endObject. toJson writes the
 * four keys in a fixed order. A single string adapter serves name_ru, address and image, while id
 * uses the primitive long adapter.
 */
package alnera.ru.api.request.vod.collection

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TvChannelCollectionParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TvChannelCollectionParser>() {

    /**
     * Indices 0 to 3 here are the branch numbers in fromJson, so adding or reordering a key means
     * changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "name_ru", "address", "image")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    override fun toString(): String = "GeneratedJsonAdapter(TvChannelCollectionParser)"

    override fun fromJson(reader: JsonReader): TvChannelCollectionParser {
        var idValue: Long? = null
        var nameValue: String? = null
        var addressValue: String? = null
        var imageValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    idValue = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id",
                        reader)
                }
                1 -> {
                    nameValue = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name_ru", reader)
                }
                2 -> {
                    // An explicit null, as in "address":null, throws immediately rather than being
                    // treated as an absent key.
                    addressValue = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("address", "address", reader)
                }
                3 -> {
                    imageValue = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("image", "image", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName followed by skipValue discards both the key and its whole value,
                    // including any nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required value is checked in argument order, so when several keys are missing the
        // error names id before name, address or image.
        val result = TvChannelCollectionParser(
            id = idValue ?: throw Util.missingProperty("id", "id",
                reader),
            name = nameValue ?: throw Util.missingProperty("name",
                "name_ru", reader),
            address = addressValue ?:
                    throw Util.missingProperty("address", "address", reader),
            image = imageValue ?:
                    throw Util.missingProperty("image", "image", reader)
        )
        return result
    }

    /**
     * Writing a null value throws, so callers that want null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: TvChannelCollectionParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name_ru")
        stringAdapter.toJson(writer, value_.name)
        writer.name("address")
        stringAdapter.toJson(writer, value_.address)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.endObject()
    }
}
