/*
 * Converts ForAdsMidrollPatternParser to and from a JSON object with nine keys. fromJson walks the
 * object once, matching each name against a fixed options table and sending its value to one of
 * four shared value adapters. It holds each result in a nullable local, and checks that all nine
 * are present only after endObject. toJson writes the same nine keys back in a fixed order. The
 * adapter keeps no state between calls beyond the adapters built in its constructor, so one
 * instance can serve any number of reads.
 */
package ru.alnera.ads.api.data.models.parsers.vitrina

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for ForAdsMidrollPatternParser; every key is required and none may hold an explicit null.
 */
public class ForAdsMidrollPatternParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ForAdsMidrollPatternParser>() {
  /**
   * The position of each name here is the index selectName returns. For example "delay" is 5 and
   * lands in branch 5, so the order of this table and the branches below must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ads_sequence", "wait_to_ads", "finish_on_timer", "ads_lg_type", "ads_after_vitrina", "delay", "mid_to_end_scte", "scte35_actions", "disallowed_upid")

  /**
   * One adapter serves all three integer lists: ads_sequence, scte35_actions and disallowed_upid.
   * The element type is the boxed Integer, because Java lists cannot hold primitive ints.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "adsSequence")

  /**
   * Shared by the four boolean keys; the last argument only names the property in error messages.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "waitToAds")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "adsLgType")

  /**
   * delay is the only Long field, so it gets an adapter of its own rather than sharing intAdapter.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "delay")

  /**
   * The capacity 48 matches the result exactly: 21 characters for the opening text, 26 for the
   * class name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ForAdsMidrollPatternParser").append(')') }

  public override fun fromJson(reader: JsonReader): ForAdsMidrollPatternParser? {
    var adsSequence: List<Int>? = null
    var waitToAds: Boolean? = null
    var finishOnTimer: Boolean? = null
    var adsLgType: Int? = null
    var adsAfterVitrina: Boolean? = null
    var delay: Long? = null
    var midToEndScte: Boolean? = null
    var scte35Actions: List<Int>? = null
    var disallowedUpid: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName compares the next name with the options table without allocating a string, and
      // returns -1 for any name not in it.
      when (reader.selectName(options)) {
        0 -> {
          // Each branch checks for an explicit JSON null at once and reports the Kotlin name next
          // to the JSON name. If a key appears twice, the later value replaces the earlier one.
          adsSequence = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsSequence", "ads_sequence", reader)
        }
        1 -> {
          waitToAds = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waitToAds", "wait_to_ads", reader)
        }
        2 -> {
          finishOnTimer = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finishOnTimer", "finish_on_timer", reader)
        }
        3 -> {
          adsLgType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsLgType", "ads_lg_type", reader)
        }
        4 -> {
          adsAfterVitrina = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsAfterVitrina", "ads_after_vitrina", reader)
        }
        5 -> {
          delay = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delay", "delay", reader)
        }
        6 -> {
          midToEndScte = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("midToEndScte", "mid_to_end_scte", reader)
        }
        7 -> {
          scte35Actions = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scte35Actions", "scte35_actions", reader)
        }
        8 -> {
          disallowedUpid = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("disallowedUpid", "disallowed_upid", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject runs before the missing-key checks, so an unknown or skipped trailing key cannot
    // leave the reader mid-object when the error is raised.
    reader.endObject()
    // A key that never appeared leaves its local null, and the first such key in this argument
    // order throws. For example, an object lacking only "delay" fails on delay, with the JSON name
    // in the message.
    return ForAdsMidrollPatternParser(
        adsSequence = adsSequence ?: throw Util.missingProperty("adsSequence", "ads_sequence", reader),
        waitToAds = waitToAds ?: throw Util.missingProperty("waitToAds", "wait_to_ads", reader),
        finishOnTimer = finishOnTimer ?: throw Util.missingProperty("finishOnTimer", "finish_on_timer", reader),
        adsLgType = adsLgType ?: throw Util.missingProperty("adsLgType", "ads_lg_type", reader),
        adsAfterVitrina = adsAfterVitrina ?: throw Util.missingProperty("adsAfterVitrina", "ads_after_vitrina", reader),
        delay = delay ?: throw Util.missingProperty("delay", "delay", reader),
        midToEndScte = midToEndScte ?: throw Util.missingProperty("midToEndScte", "mid_to_end_scte", reader),
        scte35Actions = scte35Actions ?: throw Util.missingProperty("scte35Actions", "scte35_actions", reader),
        disallowedUpid = disallowedUpid ?: throw Util.missingProperty("disallowedUpid", "disallowed_upid", reader)
    )
  }

  /**
   * Rejects a null value instead of writing JSON null; callers that need nulls wrap the adapter
   * with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: ForAdsMidrollPatternParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All nine keys are always written, in the same order as the options table, with list fields
    // passed whole to the shared list adapter.
    writer.beginObject()
    writer.name("ads_sequence")
    listOfIntAdapter.toJson(writer, value_.adsSequence)
    writer.name("wait_to_ads")
    booleanAdapter.toJson(writer, value_.waitToAds)
    writer.name("finish_on_timer")
    booleanAdapter.toJson(writer, value_.finishOnTimer)
    writer.name("ads_lg_type")
    intAdapter.toJson(writer, value_.adsLgType)
    writer.name("ads_after_vitrina")
    booleanAdapter.toJson(writer, value_.adsAfterVitrina)
    writer.name("delay")
    longAdapter.toJson(writer, value_.delay)
    writer.name("mid_to_end_scte")
    booleanAdapter.toJson(writer, value_.midToEndScte)
    writer.name("scte35_actions")
    listOfIntAdapter.toJson(writer, value_.scte35Actions)
    writer.name("disallowed_upid")
    listOfIntAdapter.toJson(writer, value_.disallowedUpid)
    writer.endObject()
  }
}
