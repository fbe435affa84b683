/*
 * Reads and writes the one-key JSON object {"url": ...} as a DataForSocDemParser, using Moshi's
 * String adapter for the value. fromJson collects the key in a loop and builds the object only
 * after the closing brace, so key order does not matter.
 */
package ru.alnera.ads.api.data.models.parsers.vitrina

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for DataForSocDemParser; url is required.
 */
public class DataForSocDemParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DataForSocDemParser>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

  /**
   * The capacity 41 is the exact length of the result: 21 characters for the opening text, 19 for
   * the class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("DataForSocDemParser").append(')') }

  public override fun fromJson(reader: JsonReader): DataForSocDemParser? {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit "url": null fails here, at the key itself. A repeated "url" key simply
          // overwrites the earlier value.
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing url fails here, after the whole object has been consumed, rather than at a key.
    return DataForSocDemParser(
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  /**
   * A null value is rejected outright; a nullable field of this type needs the adapter wrapped
   * with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: DataForSocDemParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
