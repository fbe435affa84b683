/*
 * Converts the payment-history reply between JSON and ChequeParser. It reads the success flag
 * itself and hands the data array to a Moshi list adapter, which parses each element with
 * ChequeParserDataJsonAdapter. Unknown keys are skipped, and both keys are required.
 */
package alnera.ru.api.request.vod.cheque

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChequeParserJsonAdapter(moshi: Moshi) : JsonAdapter<ChequeParser>() {
    private val options = JsonReader.Options.of("success", "data")
    /**
     * This adapter is requested for the primitive boolean type, so a JSON null for success fails
     * instead of being stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")
    /**
     * Built from a parameterized List type, so Moshi supplies a collection adapter whose elements
     * use the ChequeParserData adapter. An empty array gives an empty list, which passes the null
     * checks.
     */
    private val listOfDataAdapter: JsonAdapter<List<ChequeParserData>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ChequeParserData::class.java),
            emptySet(),
            "data",
        )

    override fun fromJson(reader: JsonReader): ChequeParser {
        var success: Boolean? = null
        var data: List<ChequeParserData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                1 -> data    = listOfDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A reply missing success or data throws missingProperty after the whole object is read,
        // even when success is false.
        return ChequeParser(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: ChequeParser?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success"); booleanAdapter.toJson(writer, value.success)
        writer.name("data");    listOfDataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChequeParser)"
}
