/*
 * Moshi adapter that maps ConfirmationParser to and from a JSON object with snake_case keys.
 * fromJson gathers fields in any order into locals, skips unknown keys, and builds the object
 * after endObject. toJson writes the three keys in a fixed order.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfirmationParserJsonAdapter(moshi: Moshi) : JsonAdapter<ConfirmationParser>() {
    /**
     * The index order here is what the when branches in fromJson match on: 0 is the token, 1 is
     * the data and 2 is order_id.
     */
    private val options = JsonReader.Options.of("confirmation_token", "confirmation_data", "order_id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "confirmationToken")

    /**
     * This non-null adapter for order_id can still return null for a JSON null, which fromJson
     * turns into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "orderId")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ConfirmationParser").append(')')
    }

    override fun fromJson(reader: JsonReader): ConfirmationParser {
        reader.beginObject()
        var confirmationToken: String? = null
        var confirmationData: String? = null
        var orderId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> confirmationToken = nullableStringAdapter.fromJson(reader)
                1 -> confirmationData = nullableStringAdapter.fromJson(reader)
                2 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
                        "order_id", reader)
                -1 -> {
                    // selectName returned -1 without consuming the key, so both the name and the
                    // value must be skipped to reach the next entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // confirmationData is passed by position, so it must stay the constructor's second
        // parameter. An absent order_id fails here.
        return ConfirmationParser(
                confirmationToken = confirmationToken,
                confirmationData,
                orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ConfirmationParser?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("confirmation_token")
        nullableStringAdapter.toJson(writer, value.confirmationToken)
        writer.name("confirmation_data")
        nullableStringAdapter.toJson(writer, value.confirmationData)
        writer.name("order_id")
        stringAdapter.toJson(writer, value.orderId)
        writer.endObject()
    }
}
