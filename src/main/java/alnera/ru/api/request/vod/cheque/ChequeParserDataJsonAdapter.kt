/*
 * Converts one payment record between JSON and ChequeParserData. Moshi finds this class by its
 * name for the @JsonClass type, and ChequeParserJsonAdapter reaches it through its list adapter.
 * Reading stores each field in a nullable local and builds the object only after the JSON object
 * closes, so keys may arrive in any order.
 */
package alnera.ru.api.request.vod.cheque

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChequeParserDataJsonAdapter(moshi: Moshi) : JsonAdapter<ChequeParserData>() {
    /**
     * The index order here sets the branch numbers in fromJson: 0 is id and 4 is payment_date.
     * Reordering one list means reordering the other.
     */
    private val options = JsonReader.Options.of("id", "pack_name", "amount", "receipt_url", "payment_date")
    /**
     * One String adapter serves all five fields. The "id" argument only labels the lookup in
     * Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): ChequeParserData {
        var id: String? = null
        var packName: String? = null
        var amount: String? = null
        var receiptUrl: String? = null
        var paymentDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unlisted key, which is
            // then skipped along with its value. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                // A JSON null for a key that is present fails at once with unexpectedNull. It is
                // not treated as absent.
                0 -> id             = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> packName       = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packName", "pack_name", reader)
                2 -> amount         = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
                3 -> receiptUrl     = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("receiptUrl", "receipt_url", reader)
                4 -> paymentDate    = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentDate", "payment_date", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A key that never appears leaves its local null. For example, a record without
        // receipt_url fails with missingProperty after the whole object is read.
        return ChequeParserData(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            packName = packName ?: throw Util.missingProperty("packName", "pack_name", reader),
            amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
            receiptUrl = receiptUrl ?: throw Util.missingProperty("receiptUrl", "receipt_url", reader),
            paymentDate = paymentDate ?: throw Util.missingProperty("paymentDate", "payment_date", reader),
        )
    }

    /**
     * Writes the same five snake_case keys that fromJson reads, so the output reads back through
     * this adapter.
     */
    override fun toJson(writer: JsonWriter, value: ChequeParserData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id");           stringAdapter.toJson(writer, value.id)
        writer.name("pack_name");    stringAdapter.toJson(writer, value.packName)
        writer.name("amount");       stringAdapter.toJson(writer, value.amount)
        writer.name("receipt_url");  stringAdapter.toJson(writer, value.receiptUrl)
        writer.name("payment_date"); stringAdapter.toJson(writer, value.paymentDate)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChequeParserData)"
}
