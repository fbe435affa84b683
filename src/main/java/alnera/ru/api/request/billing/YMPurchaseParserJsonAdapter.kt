/*
 * Converts YMPurchaseParser to and from a JSON object whose single key "data" holds an array of
 * PurchaseParser items, delegating the list to a Moshi list adapter built once in the constructor.
 * Reading skips unknown keys and insists that "data" be present and non-null; writing emits only
 * that key.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class YMPurchaseParserJsonAdapter(moshi: Moshi) : JsonAdapter<YMPurchaseParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Obtained from the Moshi instance for List<PurchaseParser>, so each element is parsed by
     * whatever adapter that Moshi has for PurchaseParser.
     */
    private val listOfPurchaseParserAdapter: JsonAdapter<List<PurchaseParser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            PurchaseParser::class.java), emptySet(), "purchaseParserList")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("YMPurchaseParser").append(')') }

    override fun fromJson(reader: JsonReader): YMPurchaseParser? {
        var purchaseParserList: List<PurchaseParser>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "data" and -1 for any other key; a repeated "data" key
            // overwrites the earlier list.
            when (reader.selectName(options)) {
                0 -> {
                    purchaseParserList = listOfPurchaseParserAdapter.fromJson(reader)
                    if (purchaseParserList == null) {
                        throw Util.unexpectedNull("purchaseParserList", "data", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return YMPurchaseParser(
            purchaseParserList = purchaseParserList ?: throw Util.missingProperty("purchaseParserList", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: YMPurchaseParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listOfPurchaseParserAdapter.toJson(writer, value_.purchaseParserList)
        writer.endObject()
    }
}
