/*
 * Converts ResultDto to and from a JSON object with one required key, tracking, whose value is
 * read and written by the TrackingDto adapter Moshi supplies at construction; any other key is
 * skipped when reading.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResultDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResultDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tracking")

  private val trackingDtoAdapter: JsonAdapter<TrackingDto> =
      moshi.adapter(TrackingDto::class.java, emptySet(), "tracking")

  public override fun fromJson(reader: JsonReader): ResultDto {
    var tracking: TrackingDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null value throws; if the key appears more than once, the last value wins.
        0 -> tracking = trackingDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("tracking", "tracking", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching here with tracking still null means the key never appeared, and that throws since
    // this property has no default path.
    return ResultDto(
      tracking = tracking ?: throw Util.missingProperty("tracking", "tracking", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ResultDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tracking")
    trackingDtoAdapter.toJson(writer, value_.tracking)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ResultDto").append(')') }
}
