/*
 * Maps a JSON object with "message" and "code" to ViewHistoryBaseParser and back. fromJson
 * collects each value into a nullable local while scanning names and skips unknown keys. After
 * endObject it throws if either value is missing. toJson writes both fields in a fixed order.
 */
package alnera.ru.api.request.vod.viewhistory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ViewHistoryBaseParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ViewHistoryBaseParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message", "code")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "message")

    /**
     * Int::class.java resolves to the primitive int type, unlike the boxed lookup used for
     * nullable Long values.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "code")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ViewHistoryBaseParser").append(')') }

    override fun fromJson(reader: JsonReader): ViewHistoryBaseParser {
        var message: String? = null
        var code: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = stringAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("message", "message", reader)
                // A non-numeric code value fails inside the int adapter, and a duplicate key keeps
                // the last value read.
                1 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                    "code", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"message":"ok"} ends the loop with code still null, so missingProperty is
        // thrown for code.
        return ViewHistoryBaseParser(
            message = message ?: throw Util.missingProperty("message", "message", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ViewHistoryBaseParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.endObject()
    }
}
