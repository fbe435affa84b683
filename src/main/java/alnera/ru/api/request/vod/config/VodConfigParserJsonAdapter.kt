/*
 * Reads and writes VodConfigParser as a JSON object through Moshi. Keys are matched against a
 * fixed option table. Each value is handed to a per-field adapter taken from the Moshi instance,
 * and unknown keys are skipped.
 */
package alnera.ru.api.request.vod.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VodConfigParserJsonAdapter(
	moshi: Moshi
) : JsonAdapter<VodConfigParser>() {
	/**
	 * Order matters here: selectName returns 0 for code and 1 for data, which is what the when
	 * branches below expect.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("code", "data")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
			emptySet(), "responseCode")

	private val vodConfigParamsParserAdapter: JsonAdapter<VodConfigParamsParser> =
			moshi.adapter(VodConfigParamsParser::class.java, emptySet(), "data")

	override fun toString(): String = buildString(37) {
		append("GeneratedJsonAdapter(").append("VodConfigParser").append(')')
	}

	override fun fromJson(reader: JsonReader): VodConfigParser {
		var responseCode: Int? = null
		var data_: VodConfigParamsParser? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A JSON null for either key throws instead of leaving the field unset, and a
				// repeated key overwrites the earlier value.
				0 -> responseCode = intAdapter.fromJson(reader) ?: throw
						Util.unexpectedNull("responseCode", "code", reader)
				1 -> data_ = vodConfigParamsParserAdapter.fromJson(reader) ?:
						throw Util.unexpectedNull("data_", "data", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Both fields are required, so a key absent from the object throws missingProperty here,
		// after the whole object has been consumed.
		return VodConfigParser(
			responseCode = responseCode ?: throw Util.missingProperty("responseCode", "code",
					reader),
			data = data_ ?: throw Util.missingProperty("data_", "data", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: VodConfigParser?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("code")
		intAdapter.toJson(writer, value_.responseCode)
		writer.name("data")
		vodConfigParamsParserAdapter.toJson(writer, value_.data)
		writer.endObject()
	}
}
