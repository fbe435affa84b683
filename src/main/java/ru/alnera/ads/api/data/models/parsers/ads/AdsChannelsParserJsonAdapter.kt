/*
 * Turns a channel-settings JSON object into AdsChannelsParser and back, using Moshi. fromJson
 * reads keys in any order into nullable locals and checks each required value. A bit mask records
 * which of the four defaultable parameters appeared. If all four appeared, it calls the
 * constructor directly. Otherwise it calls the synthetic defaults constructor by reflection,
 * cached in constructorRef, and passes the mask so the absent ones get their declared defaults.
 * The options table, the locals, the mask bits and the constructor parameter order share one index
 * order and must change together.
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
 * Moshi adapter for AdsChannelsParser. The two lists and the two nullable lengths may be absent and
 * take their declared defaults; every other key is required and none may hold an explicit null.
 */
public class AdsChannelsParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdsChannelsParser>() {
  /**
   * The index of a name here is what selectName returns, and it equals the constructor parameter
   * position. Some keys differ from the property names: preroll_counter_timer fills
   * videoAdTimeoutSec, and count_switch_interstitial and count_switch_instream fill the two slot
   * numbers.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("allow_first_start", "ads_count", "allow_not_target_ads", "show_button_and_text", "show_interstitial_target", "ads_lg_type", "ads_amount_pre", "ads_sequence_pre", "ads_wait_type", "exit_fs_enabled", "pause_roll_enabled", "post_roll_enabled", "ads_sdk_list", "is_send_to_monitoring", "preroll_counter_timer", "count_switch_interstitial", "count_switch_instream", "max_preroll_length_sec", "preroll_implementation", "show_before_stream", "slot_length_pre_sec")

  /**
   * One adapter per value type serves every property of that type. The last argument only names a
   * field for error messages.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "allowFirstStart")

  /**
   * Shared by all Int properties. A value that is not a whole number in Int range fails to read.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "adsCount")

  /**
   * Built with boxed Integer as the element type, because generic type arguments must be object
   * types.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "adsSequencePre")

  /**
   * Uses the boxed Long type so the two optional lengths can be read and written as null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "maxPrerollLengthSec")

  @Volatile
  private var constructorRef: Constructor<AdsChannelsParser>? = null

  /**
   * 39 is the exact length of the result: 21 characters of prefix, 17 of class name and 1 closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AdsChannelsParser").append(')') }

  /**
   * Expects the reader to be at the start of an object. It never returns null and throws when a
   * required key is missing or null.
   */
  public override fun fromJson(reader: JsonReader): AdsChannelsParser? {
    // Every local starts as null, so after the loop null means the key never appeared. The two
    // lengths are the exception: their presence is known only from the mask.
    var allowFirstStart: Boolean? = null
    var adsCount: Int? = null
    var allowNotTargetAds: Boolean? = null
    var showButtonAndText: Boolean? = null
    var showInterstitialTarget: Boolean? = null
    var adsLgType: Int? = null
    var adsAmountPre: Int? = null
    var adsSequencePre: List<Int>? = null
    var adsWaitType: Int? = null
    var exitFsEnabled: Boolean? = null
    var pauseRollEnabled: Boolean? = null
    var postRollEnabled: Boolean? = null
    var adsSdkList: List<Int>? = null
    var isSendToMonitoring: Boolean? = null
    var videoAdTimeoutSec: Int? = null
    var slotNumberToStartInterstitialAd: Int? = null
    var slotNumberToStartInstreamAd: Int? = null
    var maxPrerollLengthSec: Long? = null
    var prerollImplementation: Boolean? = null
    var showBeforeStream: Boolean? = null
    var slotLengthPreSec: Long? = null
    // -1 sets all 32 bits. Bit n stays set while constructor parameter n should take its default.
    // Only bits 7, 12, 17 and 20 are ever cleared, for adsSequencePre, adsSdkList,
    // maxPrerollLengthSec and slotLengthPreSec.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for a name not in the table. A repeated
      // key is read again, and its later value wins.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null fails at once with the reader's JSON path, before any later key is
          // read.
          allowFirstStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowFirstStart", "allow_first_start", reader)
        }
        1 -> {
          adsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsCount", "ads_count", reader)
        }
        2 -> {
          allowNotTargetAds = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allowNotTargetAds", "allow_not_target_ads", reader)
        }
        3 -> {
          showButtonAndText = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showButtonAndText", "show_button_and_text", reader)
        }
        4 -> {
          showInterstitialTarget = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showInterstitialTarget", "show_interstitial_target", reader)
        }
        5 -> {
          adsLgType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsLgType", "ads_lg_type", reader)
        }
        6 -> {
          adsAmountPre = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsAmountPre", "ads_amount_pre", reader)
        }
        7 -> {
          adsSequencePre = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsSequencePre", "ads_sequence_pre", reader)
          // 0x80 is bit 7, the parameter index of adsSequencePre. Clearing it makes the
          // constructor use the parsed list instead of its default.
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          adsWaitType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsWaitType", "ads_wait_type", reader)
        }
        9 -> {
          exitFsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exitFsEnabled", "exit_fs_enabled", reader)
        }
        10 -> {
          pauseRollEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pauseRollEnabled", "pause_roll_enabled", reader)
        }
        11 -> {
          postRollEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postRollEnabled", "post_roll_enabled", reader)
        }
        12 -> {
          adsSdkList = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsSdkList", "ads_sdk_list", reader)
          // 0x1000 is bit 12, the parameter index of adsSdkList.
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          isSendToMonitoring = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSendToMonitoring", "is_send_to_monitoring", reader)
        }
        14 -> {
          // This value is in seconds; the mappers multiply it by 1000 when building entities.
          videoAdTimeoutSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoAdTimeoutSec", "preroll_counter_timer", reader)
        }
        15 -> {
          slotNumberToStartInterstitialAd = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slotNumberToStartInterstitialAd", "count_switch_interstitial", reader)
        }
        16 -> {
          slotNumberToStartInstreamAd = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slotNumberToStartInstreamAd", "count_switch_instream", reader)
        }
        17 -> {
          // There is no null check, so an explicit null is accepted. It still clears bit 17, so
          // the constructor gets null rather than its default.
          maxPrerollLengthSec = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x20000.inv()
        }
        18 -> {
          prerollImplementation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prerollImplementation", "preroll_implementation", reader)
        }
        19 -> {
          showBeforeStream = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showBeforeStream", "show_before_stream", reader)
        }
        20 -> {
          slotLengthPreSec = nullableLongAdapter.fromJson(reader)
          // 0x100000 is bit 20, slotLengthPreSec, treated the same way as the other length.
          mask0 = mask0 and 0x100000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName does not consume an unmatched name, so skipName must come before skipValue.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffedef7f is -1 with bits 7, 12, 17 and 20 cleared, meaning all four defaultable keys
    // appeared. For example, if only ads_sequence_pre and ads_sdk_list appear, mask0 is
    // 0xffffef7f. That differs, so the reflective branch fills both lengths with their defaults.
    if (mask0 == 0xffedef7f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdsChannelsParser(
          allowFirstStart = allowFirstStart ?: throw Util.missingProperty("allowFirstStart", "allow_first_start", reader),
          adsCount = adsCount ?: throw Util.missingProperty("adsCount", "ads_count", reader),
          allowNotTargetAds = allowNotTargetAds ?: throw Util.missingProperty("allowNotTargetAds", "allow_not_target_ads", reader),
          showButtonAndText = showButtonAndText ?: throw Util.missingProperty("showButtonAndText", "show_button_and_text", reader),
          showInterstitialTarget = showInterstitialTarget ?: throw Util.missingProperty("showInterstitialTarget", "show_interstitial_target", reader),
          adsLgType = adsLgType ?: throw Util.missingProperty("adsLgType", "ads_lg_type", reader),
          adsAmountPre = adsAmountPre ?: throw Util.missingProperty("adsAmountPre", "ads_amount_pre", reader),
          adsSequencePre = adsSequencePre as List<Int>,
          adsWaitType = adsWaitType ?: throw Util.missingProperty("adsWaitType", "ads_wait_type", reader),
          exitFsEnabled = exitFsEnabled ?: throw Util.missingProperty("exitFsEnabled", "exit_fs_enabled", reader),
          pauseRollEnabled = pauseRollEnabled ?: throw Util.missingProperty("pauseRollEnabled", "pause_roll_enabled", reader),
          postRollEnabled = postRollEnabled ?: throw Util.missingProperty("postRollEnabled", "post_roll_enabled", reader),
          adsSdkList = adsSdkList as List<Int>,
          isSendToMonitoring = isSendToMonitoring ?: throw Util.missingProperty("isSendToMonitoring", "is_send_to_monitoring", reader),
          videoAdTimeoutSec = videoAdTimeoutSec ?: throw Util.missingProperty("videoAdTimeoutSec", "preroll_counter_timer", reader),
          slotNumberToStartInterstitialAd = slotNumberToStartInterstitialAd ?: throw Util.missingProperty("slotNumberToStartInterstitialAd", "count_switch_interstitial", reader),
          slotNumberToStartInstreamAd = slotNumberToStartInstreamAd ?: throw Util.missingProperty("slotNumberToStartInstreamAd", "count_switch_instream", reader),
          maxPrerollLengthSec = maxPrerollLengthSec,
          prerollImplementation = prerollImplementation ?: throw Util.missingProperty("prerollImplementation", "preroll_implementation", reader),
          showBeforeStream = showBeforeStream ?: throw Util.missingProperty("showBeforeStream", "show_before_stream", reader),
          slotLengthPreSec = slotLengthPreSec
      )
    }
    // We are missing parameters, invoke the constructor that uses the DefaultConstructorMarker
    val localConstructor: Constructor<AdsChannelsParser> = this.constructorRef ?: AdsChannelsParser::class.java.getDeclaredConstructor(
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, List::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Long::class.javaObjectType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Long::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the declared parameter order, then mask0 and a null marker, matching the
    // looked-up signature. That signature uses primitive classes for Int and Boolean, boxed Long
    // for the lengths, and a trailing Int mask. A list or length still null here is replaced by
    // its default because its mask bit is set. Required values still throw missingProperty.
    return localConstructor.newInstance(
        allowFirstStart ?: throw Util.missingProperty("allowFirstStart", "allow_first_start", reader),
        adsCount ?: throw Util.missingProperty("adsCount", "ads_count", reader),
        allowNotTargetAds ?: throw Util.missingProperty("allowNotTargetAds", "allow_not_target_ads", reader),
        showButtonAndText ?: throw Util.missingProperty("showButtonAndText", "show_button_and_text", reader),
        showInterstitialTarget ?: throw Util.missingProperty("showInterstitialTarget", "show_interstitial_target", reader),
        adsLgType ?: throw Util.missingProperty("adsLgType", "ads_lg_type", reader),
        adsAmountPre ?: throw Util.missingProperty("adsAmountPre", "ads_amount_pre", reader),
        adsSequencePre,
        adsWaitType ?: throw Util.missingProperty("adsWaitType", "ads_wait_type", reader),
        exitFsEnabled ?: throw Util.missingProperty("exitFsEnabled", "exit_fs_enabled", reader),
        pauseRollEnabled ?: throw Util.missingProperty("pauseRollEnabled", "pause_roll_enabled", reader),
        postRollEnabled ?: throw Util.missingProperty("postRollEnabled", "post_roll_enabled", reader),
        adsSdkList,
        isSendToMonitoring ?: throw Util.missingProperty("isSendToMonitoring", "is_send_to_monitoring", reader),
        videoAdTimeoutSec ?: throw Util.missingProperty("videoAdTimeoutSec", "preroll_counter_timer", reader),
        slotNumberToStartInterstitialAd ?: throw Util.missingProperty("slotNumberToStartInterstitialAd", "count_switch_interstitial", reader),
        slotNumberToStartInstreamAd ?: throw Util.missingProperty("slotNumberToStartInstreamAd", "count_switch_instream", reader),
        maxPrerollLengthSec,
        prerollImplementation ?: throw Util.missingProperty("prerollImplementation", "preroll_implementation", reader),
        showBeforeStream ?: throw Util.missingProperty("showBeforeStream", "show_before_stream", reader),
        slotLengthPreSec,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  /**
   * Moshi's nullSafe wrapper takes care of nulls. Called directly with null, this throws.
   */
  public override fun toJson(writer: JsonWriter, value_: AdsChannelsParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all 21 keys in options order under the same names fromJson reads, so the output can
    // be read back by fromJson.
    writer.beginObject()
    writer.name("allow_first_start")
    booleanAdapter.toJson(writer, value_.allowFirstStart)
    writer.name("ads_count")
    intAdapter.toJson(writer, value_.adsCount)
    writer.name("allow_not_target_ads")
    booleanAdapter.toJson(writer, value_.allowNotTargetAds)
    writer.name("show_button_and_text")
    booleanAdapter.toJson(writer, value_.showButtonAndText)
    writer.name("show_interstitial_target")
    booleanAdapter.toJson(writer, value_.showInterstitialTarget)
    writer.name("ads_lg_type")
    intAdapter.toJson(writer, value_.adsLgType)
    writer.name("ads_amount_pre")
    intAdapter.toJson(writer, value_.adsAmountPre)
    writer.name("ads_sequence_pre")
    listOfIntAdapter.toJson(writer, value_.adsSequencePre)
    writer.name("ads_wait_type")
    intAdapter.toJson(writer, value_.adsWaitType)
    writer.name("exit_fs_enabled")
    booleanAdapter.toJson(writer, value_.exitFsEnabled)
    writer.name("pause_roll_enabled")
    booleanAdapter.toJson(writer, value_.pauseRollEnabled)
    writer.name("post_roll_enabled")
    booleanAdapter.toJson(writer, value_.postRollEnabled)
    writer.name("ads_sdk_list")
    listOfIntAdapter.toJson(writer, value_.adsSdkList)
    writer.name("is_send_to_monitoring")
    booleanAdapter.toJson(writer, value_.isSendToMonitoring)
    writer.name("preroll_counter_timer")
    intAdapter.toJson(writer, value_.videoAdTimeoutSec)
    writer.name("count_switch_interstitial")
    intAdapter.toJson(writer, value_.slotNumberToStartInterstitialAd)
    writer.name("count_switch_instream")
    intAdapter.toJson(writer, value_.slotNumberToStartInstreamAd)
    writer.name("max_preroll_length_sec")
    // A null length is handed to the nullable adapter, which writes a JSON null. Whether the key
    // then appears depends on the writer's serializeNulls setting.
    nullableLongAdapter.toJson(writer, value_.maxPrerollLengthSec)
    writer.name("preroll_implementation")
    booleanAdapter.toJson(writer, value_.prerollImplementation)
    writer.name("show_before_stream")
    booleanAdapter.toJson(writer, value_.showBeforeStream)
    writer.name("slot_length_pre_sec")
    nullableLongAdapter.toJson(writer, value_.slotLengthPreSec)
    writer.endObject()
  }
}
