/*
 * Converts between JSON objects and AdsParser values with Moshi. fromJson reads each recognised
 * key into a nullable local and then builds the object, while toJson writes every property back
 * under the same snake_case keys. Values pass through a few shared Moshi adapters, one per value
 * type, all created once from the Moshi instance given to the constructor. Every scalar and string
 * key is required, but the two integer lists may be absent. An integer bitmask records which lists
 * were seen and picks between a direct constructor call and a reflective call to AdsParser's
 * defaults-aware constructor, which is cached after its first lookup.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Keeps no per-read state apart from the cached constructor: each fromJson call works only on its
 * own locals, so one instance can serve repeated reads and writes.
 */
public class AdsParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdsParser>() {
  /**
   * selectName returns a key's position in this list, so the when branches in fromJson depend on
   * this exact order: 0 is id, 14 is channels, 22 is replacement_channel_id. Keys match by exact
   * text, and any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "federal", "regional",
      "is_onl", "is_arh", "type_sdk", "type_identity", "type_block", "type_device", "orientation",
      "code", "enable_cache", "window", "channels", "sort", "is_lime_type", "pack_id", "button_text",
      "is_send_to_monitoring", "volume_level", "ads_block_lg_type", "replacement_channel_id")

  /**
   * Each adapter serves every property of its value type, not only the one named in the call;
   * intAdapter, for example, also reads window, sort and volume_level.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "federal")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enableCache")

  /**
   * Built for List with boxed Integer elements, because a generic list cannot hold primitive ints;
   * both channels and replacement_channel_id go through it.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "channels")

  /**
   * Holds the result of the reflective constructor lookup in fromJson and stays null until the
   * first read that lacks a list key. Volatile makes a stored value visible to other threads; two
   * threads racing on the first lookup may each fetch it, and either result does the same job.
   */
  @Volatile
  private var constructorRef: Constructor<AdsParser>? = null

  /**
   * Returns the fixed text GeneratedJsonAdapter(AdsParser), which is exactly 31 characters, so the
   * builder never grows.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AdsParser").append(')') }

  /**
   * Never returns null: it either builds an AdsParser or throws. A key holding JSON null fails at
   * once through Util.unexpectedNull, and an absent required key fails after the object is closed
   * through Util.missingProperty. A repeated key overwrites the earlier value.
   */
  public override fun fromJson(reader: JsonReader): AdsParser? {
    var id: Long? = null
    var url: String? = null
    var federal: Int? = null
    var regional: Int? = null
    var isOnl: Int? = null
    var isArh: Int? = null
    var typeSdk: String? = null
    var typeIdentity: String? = null
    var typeBlock: Int? = null
    var typeDevice: Int? = null
    var orientation: Int? = null
    var code: String? = null
    var enableCache: Boolean? = null
    var window: Int? = null
    var channels: List<Int>? = null
    var sort: Int? = null
    var isLimeType: Int? = null
    var packId: String? = null
    var buttonText: String? = null
    var isSendToMonitoring: Boolean? = null
    var volumeLevel: Int? = null
    var adsBlockLgType: Boolean? = null
    var replacementChannelId: List<Int>? = null
    // Starts with all 32 bits set. Bit n stands for constructor parameter n, and only bit 14
    // (channels) and bit 22 (replacement_channel_id) are ever cleared. In the defaults-aware
    // constructor, a bit left set means that parameter takes its default value.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // Every branch rejects JSON null in this way, so a local can stay null only when its
            // key never appeared.
            id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        2 -> {
            federal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("federal", "federal",
                reader)
        }
        3 -> {
            regional = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regional",
                "regional", reader)
        }
        4 -> {
            isOnl = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOnl", "is_onl",
                reader)
        }
        5 -> {
            isArh = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isArh", "is_arh",
                reader)
        }
        6 -> {
            typeSdk = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeSdk",
                "type_sdk", reader)
        }
        7 -> {
            typeIdentity = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("typeIdentity", "type_identity", reader)
        }
        8 -> {
            typeBlock = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeBlock",
                "type_block", reader)
        }
        9 -> {
            typeDevice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeDevice",
                "type_device", reader)
        }
        10 -> {
            orientation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orientation",
                "orientation", reader)
        }
        11 -> {
            code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                reader)
        }
        12 -> {
            enableCache = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableCache",
                "enable_cache", reader)
        }
        13 -> {
            window = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("window", "window",
                reader)
        }
        14 -> {
            channels = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channels",
                "channels", reader)
            // 0x4000 is 1 shl 14, and channels is parameter 14 of the constructor (id is 0).
            // Clearing the bit marks that list as supplied.
            mask0 = mask0 and 0x4000.inv()
        }
        15 -> {
            sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort", reader)
        }
        16 -> {
            isLimeType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLimeType",
                "is_lime_type", reader)
        }
        17 -> {
            packId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packId",
                "pack_id", reader)
        }
        18 -> {
            buttonText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonText",
                "button_text", reader)
        }
        19 -> {
            isSendToMonitoring = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isSendToMonitoring", "is_send_to_monitoring", reader)
        }
        20 -> {
            volumeLevel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("volumeLevel",
                "volume_level", reader)
        }
        21 -> {
            adsBlockLgType = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsBlockLgType",
                "ads_block_lg_type", reader)
        }
        22 -> {
            replacementChannelId = listOfIntAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("replacementChannelId", "replacement_channel_id", reader)
            // 0x400000 is 1 shl 22, the position of replacementChannelId. Clearing it marks the
            // second list as supplied.
            mask0 = mask0 and 0x400000.inv()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // selectName leaves an unmatched name unread, so the name is consumed first. skipValue
            // then drops the whole value, nested arrays and objects included, so unknown keys
            // don't fail the read.
            reader.skipValue()
        }
      }
    }
    // Must run after the loop so the reader moves past this object before construction. A missing
    // property is therefore reported only once the object is fully read.
    reader.endObject()
    // 0xffbfbfff equals -1 with bits 14 and 22 cleared, so this branch runs only when both list
    // keys were read. Both list branches reject null, so the two unchecked list casts below never
    // meet null. Example: an object with channels but without replacement_channel_id leaves mask0
    // at 0xffffbfff and goes to the else branch.
    if (mask0 == 0xffbfbfff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdsParser(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          url = url ?: throw Util.missingProperty("url", "url", reader),
          federal = federal ?: throw Util.missingProperty("federal", "federal", reader),
          regional = regional ?: throw Util.missingProperty("regional", "regional", reader),
          isOnl = isOnl ?: throw Util.missingProperty("isOnl", "is_onl", reader),
          isArh = isArh ?: throw Util.missingProperty("isArh", "is_arh", reader),
          typeSdk = typeSdk ?: throw Util.missingProperty("typeSdk", "type_sdk", reader),
          typeIdentity = typeIdentity ?: throw Util.missingProperty("typeIdentity", "type_identity",
              reader),
          typeBlock = typeBlock ?: throw Util.missingProperty("typeBlock", "type_block", reader),
          typeDevice = typeDevice ?: throw Util.missingProperty("typeDevice", "type_device", reader),
          orientation = orientation ?: throw Util.missingProperty("orientation", "orientation",
              reader),
          code = code ?: throw Util.missingProperty("code", "code", reader),
          enableCache = enableCache ?: throw Util.missingProperty("enableCache", "enable_cache",
              reader),
          window = window ?: throw Util.missingProperty("window", "window", reader),
          channels = channels as List<Int>,
          sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
          isLimeType = isLimeType ?: throw Util.missingProperty("isLimeType", "is_lime_type",
              reader),
          packId = packId ?: throw Util.missingProperty("packId", "pack_id", reader),
          buttonText = buttonText ?: throw Util.missingProperty("buttonText", "button_text",
              reader),
          isSendToMonitoring = isSendToMonitoring ?:
            throw Util.missingProperty("isSendToMonitoring", "is_send_to_monitoring", reader),
          volumeLevel = volumeLevel ?: throw Util.missingProperty("volumeLevel", "volume_level",
              reader),
          adsBlockLgType = adsBlockLgType ?: throw Util.missingProperty("adsBlockLgType",
              "ads_block_lg_type", reader),
          replacementChannelId = replacementChannelId as List<Int>
      )
    } else {
      // We are missing parameters, invoke the constructor that uses the DefaultConstructorMarker
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AdsParser> = this.constructorRef ?:
          AdsParser::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The constructor above is found by its exact parameter types: the 23 properties, then an
      // Int mask, then the marker type. It is then stored in constructorRef so later reads skip
      // reflection. Arguments follow that order. Required keys still fail here when absent, an
      // absent list is passed as null, and mask0 tells the constructor to substitute defaults for
      // lists whose bit is still set.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          url ?: throw Util.missingProperty("url", "url", reader),
          federal ?: throw Util.missingProperty("federal", "federal", reader),
          regional ?: throw Util.missingProperty("regional", "regional", reader),
          isOnl ?: throw Util.missingProperty("isOnl", "is_onl", reader),
          isArh ?: throw Util.missingProperty("isArh", "is_arh", reader),
          typeSdk ?: throw Util.missingProperty("typeSdk", "type_sdk", reader),
          typeIdentity ?: throw Util.missingProperty("typeIdentity", "type_identity", reader),
          typeBlock ?: throw Util.missingProperty("typeBlock", "type_block", reader),
          typeDevice ?: throw Util.missingProperty("typeDevice", "type_device", reader),
          orientation ?: throw Util.missingProperty("orientation", "orientation", reader),
          code ?: throw Util.missingProperty("code", "code", reader),
          enableCache ?: throw Util.missingProperty("enableCache", "enable_cache", reader),
          window ?: throw Util.missingProperty("window", "window", reader),
          channels,
          sort ?: throw Util.missingProperty("sort", "sort", reader),
          isLimeType ?: throw Util.missingProperty("isLimeType", "is_lime_type", reader),
          packId ?: throw Util.missingProperty("packId", "pack_id", reader),
          buttonText ?: throw Util.missingProperty("buttonText", "button_text", reader),
          isSendToMonitoring ?: throw Util.missingProperty("isSendToMonitoring",
              "is_send_to_monitoring", reader),
          volumeLevel ?: throw Util.missingProperty("volumeLevel", "volume_level", reader),
          adsBlockLgType ?: throw Util.missingProperty("adsBlockLgType", "ads_block_lg_type",
              reader),
          replacementChannelId,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes every property, lists included, under the same keys and in the same order as the
   * options list used by fromJson.
   */
  public override fun toJson(writer: JsonWriter, value_: AdsParser?) {
    if (value_ == null) {
      // A null value is rejected outright; to write null, callers wrap this adapter with
      // nullSafe(), as the message says.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name call must come right before its value, because JsonWriter pairs a name with the
    // next value written.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("federal")
    intAdapter.toJson(writer, value_.federal)
    writer.name("regional")
    intAdapter.toJson(writer, value_.regional)
    writer.name("is_onl")
    intAdapter.toJson(writer, value_.isOnl)
    writer.name("is_arh")
    intAdapter.toJson(writer, value_.isArh)
    writer.name("type_sdk")
    stringAdapter.toJson(writer, value_.typeSdk)
    writer.name("type_identity")
    stringAdapter.toJson(writer, value_.typeIdentity)
    writer.name("type_block")
    intAdapter.toJson(writer, value_.typeBlock)
    writer.name("type_device")
    intAdapter.toJson(writer, value_.typeDevice)
    writer.name("orientation")
    intAdapter.toJson(writer, value_.orientation)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("enable_cache")
    booleanAdapter.toJson(writer, value_.enableCache)
    writer.name("window")
    intAdapter.toJson(writer, value_.window)
    writer.name("channels")
    // Written as a JSON array of numbers through the shared list adapter; the bitmask plays no
    // part when writing.
    listOfIntAdapter.toJson(writer, value_.channels)
    writer.name("sort")
    intAdapter.toJson(writer, value_.sort)
    writer.name("is_lime_type")
    intAdapter.toJson(writer, value_.isLimeType)
    writer.name("pack_id")
    stringAdapter.toJson(writer, value_.packId)
    writer.name("button_text")
    stringAdapter.toJson(writer, value_.buttonText)
    writer.name("is_send_to_monitoring")
    booleanAdapter.toJson(writer, value_.isSendToMonitoring)
    writer.name("volume_level")
    intAdapter.toJson(writer, value_.volumeLevel)
    writer.name("ads_block_lg_type")
    booleanAdapter.toJson(writer, value_.adsBlockLgType)
    writer.name("replacement_channel_id")
    // The second list goes through the same adapter, so both arrays have the same shape that
    // fromJson expects.
    listOfIntAdapter.toJson(writer, value_.replacementChannelId)
    // Closes the object opened by beginObject; an exception from any write above leaves the object
    // unclosed in the writer.
    writer.endObject()
  }
}
