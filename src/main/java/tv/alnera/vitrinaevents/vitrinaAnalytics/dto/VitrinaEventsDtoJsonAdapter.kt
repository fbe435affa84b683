/*
 * Converts VitrinaEventsDto to and from a JSON object holding a single "result" key, whose value
 * is handled by the ResultDto adapter taken from Moshi. Reading skips every other key. It throws
 * when result is null or absent, so a returned object always has a result. Writing emits only that
 * key, and a null value throws.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VitrinaEventsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<VitrinaEventsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val resultDtoAdapter: JsonAdapter<ResultDto> = moshi.adapter(ResultDto::class.java,
            emptySet(), "result")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("VitrinaEventsDto").append(')') }

    override fun fromJson(reader: JsonReader): VitrinaEventsDto {
        var result: ResultDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only "result" maps to 0; any other key yields -1 and is skipped with its value.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null throws unexpectedNull here, unlike a missing key, which
                    // fails after endObject.
                    result = resultDtoAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("result", "result", reader)}
                -1 -> {

                    reader.skipName()
                    reader.skipValue()}
            }
        }
        reader.endObject()
        // Reached with result still null only when the key never appeared, which throws
        // missingProperty.
        return VitrinaEventsDto(
                result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VitrinaEventsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        resultDtoAdapter.toJson(writer, value_.result)
        writer.endObject()
    }
}
