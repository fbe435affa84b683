/*
 * Converts ViewItemHistoryParser to and from a JSON object with snake_case keys through Moshi.
 * fromJson reads keys in any order into nullable locals, matched through the options table, and
 * builds the object only after the whole object is read, so any of the eight keys that is missing
 * or null makes it throw. toJson always writes all eight keys in one fixed order. The value
 * adapters come from the Moshi instance once and are reused, with the Int adapter serving three
 * fields and the Long adapter two.
 */
package alnera.ru.api.request.vod.viewhistory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import alnera.ru.api.request.vod.item.ViewStatusParser

class ViewItemHistoryParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ViewItemHistoryParser>() {
    /**
     * Each name's position is the index that selectName returns, so this order must match the when
     * branches in fromJson; for example "title" is index 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("foreign_id", "service_id",
        "film_id", "title", "duration_sec", "is_series", "view_status", "age_limit")

    /**
     * Shared by foreign_id and duration_sec; the primitive type gives a non-null long adapter.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "foreignId")

    /**
     * Shared by service_id, film_id and age_limit.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "serviceId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isSeries")

    private val viewStatusParserAdapter: JsonAdapter<ViewStatusParser> =
        moshi.adapter(ViewStatusParser::class.java, emptySet(), "viewStatusParser")

    /**
     * 43 is only the builder's starting capacity, not a limit.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ViewItemHistoryParser").append(')') }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ViewItemHistoryParser {
        // A null local means the key has not been read yet, so an absent key and an explicit JSON
        // null fail differently.
        var foreignId: Long? = null
        var serviceId: Int? = null
        var filmId: Int? = null
        var title: String? = null
        var duration: Long? = null
        var isSeries: Boolean? = null
        var viewStatusParser: ViewStatusParser? = null
        var ageLimit: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // A JSON null fails at once with unexpectedNull instead of leaving the field
                // unset.
                0 -> foreignId = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("foreignId", "foreign_id", reader)
                1 -> serviceId = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("serviceId", "service_id", reader)
                2 -> filmId = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("filmId", "film_id", reader)
                3 -> title = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("title", "title", reader)
                4 -> duration = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("duration", "duration_sec", reader)
                5 -> isSeries = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isSeries", "is_series", reader)
                6 -> viewStatusParser = viewStatusParserAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("viewStatusParser", "view_status", reader)
                7 -> ageLimit = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ageLimit", "age_limit", reader)
                -1 -> {
                    // An unknown key has both its name and its value skipped, which keeps the
                    // reader at the next name; skipping only one would break the position.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in order, so an object lacking only age_limit fails with
        // missingProperty for ageLimit, and one lacking both title and age_limit reports title
        // first.
        return ViewItemHistoryParser(
            foreignId= foreignId ?: throw Util.missingProperty("foreignId", "foreign_id", reader),
            serviceId = serviceId ?: throw Util.missingProperty("serviceId", "service_id", reader),
            filmId = filmId ?: throw Util.missingProperty("filmId", "film_id", reader), title = title
                ?: throw Util.missingProperty("title", "title", reader),
            duration= duration ?: throw Util.missingProperty("duration", "duration_sec", reader),
            isSeries = isSeries ?: throw Util.missingProperty("isSeries", "is_series", reader),
            viewStatusParser = viewStatusParser ?:
            throw Util.missingProperty("viewStatusParser", "view_status", reader), ageLimit =
            ageLimit ?: throw Util.missingProperty("ageLimit", "age_limit", reader),
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ViewItemHistoryParser?) {
        // A null value is rejected rather than written as JSON null; callers that need null output
        // wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, so the output reads back through fromJson
        // unchanged.
        writer.beginObject()
        writer.name("foreign_id")
        longAdapter.toJson(writer, value.foreignId)
        writer.name("service_id")
        intAdapter.toJson(writer, value.serviceId)
        writer.name("film_id")
        intAdapter.toJson(writer, value.filmId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("duration_sec")
        longAdapter.toJson(writer, value.duration)
        writer.name("is_series")
        booleanAdapter.toJson(writer, value.isSeries)
        writer.name("view_status")
        viewStatusParserAdapter.toJson(writer, value.viewStatusParser)
        writer.name("age_limit")
        intAdapter.toJson(writer, value.ageLimit)
        writer.endObject()
    }
}
