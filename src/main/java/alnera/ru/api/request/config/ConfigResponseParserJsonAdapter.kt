/*
 * Reads and writes ConfigResponseParser as a JSON object with seven keys, handing each value to a
 * sub-adapter obtained from Moshi in the constructor. fromJson collects values into local nullable
 * slots in any key order, rejects explicit nulls at once and skips unknown keys. Only after
 * closing the object does it check that every key was seen. toJson writes all seven keys in a
 * fixed order.
 */
package alnera.ru.api.request.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfigResponseParserJsonAdapter(moshi: Moshi) : JsonAdapter<ConfigResponseParser>() {
    /**
     * Order matters: selectName returns each key's position in this list, and the when branches in
     * fromJson are keyed to those indexes, so "docs" yields 3 and an unlisted key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("current_time", "hashsum",
            "adult_pack_banner", "docs", "payment", "share_text", "region")

    private val timeParserAdapter: JsonAdapter<TimeParser> =
        moshi.adapter(TimeParser::class.java, emptySet(), "timeParser")

    /**
     * One String adapter serves hashsum, adult_pack_banner and share_text alike.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "hashSum")

    private val docksParserAdapter: JsonAdapter<DocksParser> =
        moshi.adapter(DocksParser::class.java, emptySet(), "docksParser")

    private val paymentParserAdapter: JsonAdapter<PaymentParser> =
        moshi.adapter(PaymentParser::class.java, emptySet(), "paymentParser")

    private val regionParserAdapter: JsonAdapter<RegionParser> =
        moshi.adapter(RegionParser::class.java, emptySet(), "region")

    /**
     * Capacity 42 matches the result's length: 21 characters of prefix, 20 of the class name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ConfigResponseParser").append(')') }

    override fun fromJson(reader: JsonReader): ConfigResponseParser? {
        // Each slot stays null until its key is read, so null at the end means the key was absent.
        var timeParser: TimeParser? = null
        var hashSum: String? = null
        var adultPackText: String? = null
        var docksParser: DocksParser? = null
        var paymentParser: PaymentParser? = null
        var shareText: String? = null
        var region: RegionParser? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps the later value, since each branch overwrites its slot.
            when (reader.selectName(options)) {
                0 -> {
                    timeParser = timeParserAdapter.fromJson(reader)
                    // A JSON null for a required key fails here with JsonDataException, before the
                    // rest of the object is read.
                    if (timeParser == null) {
                        throw Util.unexpectedNull("timeParser", "current_time", reader)
                    }
                }
                1 -> {
                    hashSum = stringAdapter.fromJson(reader)
                    if (hashSum == null) {
                        throw Util.unexpectedNull("hashSum", "hashsum", reader)
                    }
                }
                2 -> {
                    adultPackText = stringAdapter.fromJson(reader)
                    if (adultPackText == null) {
                        throw Util.unexpectedNull("adultPackText", "adult_pack_banner", reader)
                    }
                }
                3 -> {
                    docksParser = docksParserAdapter.fromJson(reader)
                    if (docksParser == null) {
                        throw Util.unexpectedNull("docksParser", "docs", reader)
                    }
                }
                4 -> {
                    paymentParser = paymentParserAdapter.fromJson(reader)
                    if (paymentParser == null) {
                        throw Util.unexpectedNull("paymentParser", "payment", reader)
                    }
                }
                5 -> {
                    shareText = stringAdapter.fromJson(reader)
                    if (shareText == null) {
                        throw Util.unexpectedNull("shareText", "share_text", reader)
                    }
                }
                6 -> {
                    region = regionParserAdapter.fromJson(reader)
                    if (region == null) {
                        throw Util.unexpectedNull("region", "region", reader)
                    }
                }
                -1 -> {
                    // Unknown keys and their values, nested ones included, are consumed so the
                    // reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject runs before the presence checks, so a missing key is reported only after the
        // whole object has been consumed; for example, a body without "region" fails on the last
        // check with the other six fields already parsed.
        reader.endObject()
        return ConfigResponseParser(
            timeParser = timeParser ?: throw Util.missingProperty("timeParser", "current_time", reader),
            hashSum = hashSum ?: throw Util.missingProperty("hashSum", "hashsum", reader),
            adultPackText = adultPackText ?: throw Util.missingProperty("adultPackText", "adult_pack_banner", reader),
            docksParser = docksParser ?: throw Util.missingProperty("docksParser", "docs", reader),
            paymentParser = paymentParser ?: throw Util.missingProperty("paymentParser", "payment", reader),
            shareText = shareText ?: throw Util.missingProperty("shareText", "share_text", reader),
            region = region ?: throw Util.missingProperty("region", "region", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConfigResponseParser?) {
        // Null input is rejected rather than written as JSON null; callers needing null output
        // must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current_time")
        timeParserAdapter.toJson(writer, value_.timeParser)
        writer.name("hashsum")
        stringAdapter.toJson(writer, value_.hashSum)
        writer.name("adult_pack_banner")
        stringAdapter.toJson(writer, value_.adultPackText)
        writer.name("docs")
        docksParserAdapter.toJson(writer, value_.docksParser)
        writer.name("payment")
        paymentParserAdapter.toJson(writer, value_.paymentParser)
        writer.name("share_text")
        stringAdapter.toJson(writer, value_.shareText)
        writer.name("region")
        regionParserAdapter.toJson(writer, value_.region)
        writer.endObject()
    }
}
