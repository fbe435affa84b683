/*
 * Reads and writes PromoCodeParser as a JSON object through Moshi. The constructor gets one
 * delegate adapter per property type. fromJson maps each key to an options index, collects the
 * values in local variables and then builds the object. toJson writes all seven keys through the
 * same delegates. Only success and message are required.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class PromoCodeParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PromoCodeParser>() {
  /**
   * The key order here fixes the indexes that selectName returns, so it must match the when
   * branches in fromJson; reordering one without the other sends values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message",
      "active_promocode", "promo_data", "pack_data", "active_from", "active_to")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * Built from a parameterized List type so Moshi resolves an adapter for the
   * ActivePromoCodesParser elements; the name argument labels errors.
   */
  private val nullableListOfActivePromoCodesParserAdapter:
      JsonAdapter<List<ActivePromoCodesParser>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ActivePromoCodesParser::class.java),
      emptySet(), "activePromoCodePares")

  private val nullablePromoDataParserAdapter: JsonAdapter<PromoDataParser?> =
      moshi.adapter(PromoDataParser::class.java, emptySet(), "promoData")

  private val nullablePromoPackDataParserAdapter: JsonAdapter<PromoPackDataParser?> =
      moshi.adapter(PromoPackDataParser::class.java, emptySet(), "packData")

  /**
   * One adapter serves both activeFrom and activeTo; javaObjectType asks for the boxed Long, so a
   * JSON null can map to null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "activeFrom")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("PromoCodeParser").append(')') }

  override fun fromJson(reader: JsonReader): PromoCodeParser {
    var success: Boolean? = null
    var message: String? = null
    var activePromoCodePares: List<ActivePromoCodesParser>? = null
    var promoData: PromoDataParser? = null
    var packData: PromoPackDataParser? = null
    var activeFrom: Long? = null
    var activeTo: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for keys not in options; a repeated key runs its branch again and
      // the later value wins.
      when (reader.selectName(options)) {
        // An explicit null for a required field fails at once, while a missing key is only caught
        // after the loop.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        2 -> activePromoCodePares = nullableListOfActivePromoCodesParserAdapter.fromJson(reader)
        3 -> promoData = nullablePromoDataParserAdapter.fromJson(reader)
        4 -> packData = nullablePromoPackDataParserAdapter.fromJson(reader)
        5 -> activeFrom = nullableLongAdapter.fromJson(reader)
        6 -> activeTo = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also discards any nested object or array under the unknown key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"success":true,"message":"ok"} yields an object whose five optional fields are
    // null, while omitting message throws missingProperty.
    return PromoCodeParser(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        activePromoCodePares = activePromoCodePares,
        promoData = promoData,
        packData = packData,
        activeFrom = activeFrom,
        activeTo = activeTo
    )
  }

  override fun toJson(writer: JsonWriter, value: PromoCodeParser?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys follow the order of options; null optional values are handed to their nullable
    // delegates rather than being skipped here.
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("active_promocode")
    nullableListOfActivePromoCodesParserAdapter.toJson(writer, value.activePromoCodePares)
    writer.name("promo_data")
    nullablePromoDataParserAdapter.toJson(writer, value.promoData)
    writer.name("pack_data")
    nullablePromoPackDataParserAdapter.toJson(writer, value.packData)
    writer.name("active_from")
    nullableLongAdapter.toJson(writer, value.activeFrom)
    writer.name("active_to")
    nullableLongAdapter.toJson(writer, value.activeTo)
    writer.endObject()
  }
}
