/*
 * Converts VitrinaAdsBodyPrimitivesParser to and from a JSON object, passing each field to an
 * adapter obtained from Moshi. fromJson collects both fields in local variables and builds the
 * object only after the JSON object closes. toJson writes both keys in a fixed order.
 */
package ru.alnera.ads.api.data.models.parsers.vitrina

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class VitrinaAdsBodyPrimitivesParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VitrinaAdsBodyPrimitivesParser>() {
  /**
   * The order here sets the indexes matched in fromJson: 0 for social_demography and 1 for
   * for_ads_midroll_pattern.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("social_demography",
      "for_ads_midroll_pattern")

  private val listOfDataForSocDemParserAdapter: JsonAdapter<List<DataForSocDemParser>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DataForSocDemParser::class.java),
      emptySet(), "socialDemography")

  private val forAdsMidrollPatternParserAdapter: JsonAdapter<ForAdsMidrollPatternParser> =
      moshi.adapter(ForAdsMidrollPatternParser::class.java, emptySet(), "forAdsMidrollPatternParser")

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("VitrinaAdsBodyPrimitivesParser").append(')')
  }

  public override fun fromJson(reader: JsonReader): VitrinaAdsBodyPrimitivesParser = reader.run {
      var socialDemography: List<DataForSocDemParser>? = null
      var forAdsMidrollPatternParser: ForAdsMidrollPatternParser? = null
      beginObject()
      // If a key appears twice, the later value overwrites the earlier one.
      while (hasNext()) {
        when (selectName(options)) {
          // An explicit JSON null for either key throws instead of being stored.
          0 -> socialDemography =
              listOfDataForSocDemParserAdapter.fromJson(this) ?: throw
              Util.unexpectedNull("socialDemography", "social_demography", this)
          1 -> forAdsMidrollPatternParser =
              forAdsMidrollPatternParserAdapter.fromJson(this) ?: throw
              Util.unexpectedNull("forAdsMidrollPatternParser", "for_ads_midroll_pattern", this)
          -1 -> {
            // Unknown name, skip it.
            skipName()
            skipValue()
          }
        }
      }
      endObject()
      // A key missing from the input leaves its local variable null, so construction throws a
      // missing-property error that names both the Kotlin name and the JSON name.
      VitrinaAdsBodyPrimitivesParser(
          socialDemography = socialDemography ?: throw Util.missingProperty("socialDemography",
              "social_demography", this),
          forAdsMidrollPatternParser = forAdsMidrollPatternParser ?: throw
              Util.missingProperty("forAdsMidrollPatternParser", "for_ads_midroll_pattern", this)
      )
    }

  public override fun toJson(writer: JsonWriter, value_: VitrinaAdsBodyPrimitivesParser?): Unit {
    // A null value is rejected here, so writing JSON null needs a nullSafe wrapper around this
    // adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      beginObject()
      name("social_demography")
      listOfDataForSocDemParserAdapter.toJson(this, value_.socialDemography)
      name("for_ads_midroll_pattern")
      forAdsMidrollPatternParserAdapter.toJson(this, value_.forAdsMidrollPatternParser)
      endObject()
    }
  }
}
