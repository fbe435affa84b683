/*
 * Converts EventsDto to and from a JSON object of 25 snake_case keys, each holding a list of
 * strings. fromJson matches each name against the options table and reads its value through the
 * one shared list-of-strings adapter. It also clears that key's bit in a mask. If every key was
 * seen, it calls the primary constructor directly; otherwise it looks up, caches and invokes
 * Kotlin's synthetic default-arguments constructor, passing the mask so absent properties get
 * their declared defaults. toJson writes all 25 keys in the same order as the options table.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EventsDto>() {
  /**
   * The position of each name here is the index selectName returns, and that index picks both the
   * when branch and the mask bit in fromJson. Inserting or reordering names means renumbering
   * those branches, their bit constants and the constructor arguments together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ad_creative_click",
      "ad_creative_end", "ad_creative_skip", "ad_creative_start", "ad_error",
      "ad_request_no_wrapper", "ad_slot_end", "content_end", "error", "first_play_or_ad",
      "heartbeat", "heartbeat_tns", "pause_start", "pause_end", "tvis_creative_end",
      "tvis_creative_start", "tvis_creative_expanded", "tvis_error", "tvis_request_no_wrapper",
      "ad_creative_loaded", "ad_creative_vast_loaded", "socdem_error", "socdem_load",
      "socdem_request", "ad_tracking_failed")

  /**
   * Fetched once when the adapter is built and reused for every key, in both reading and writing,
   * since all 25 properties are lists of strings.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "adCreativeClick")

  /**
   * Filled the first time a payload lacks some key, and volatile so other threads see the stored
   * constructor. Two threads may both resolve it at once; both look up the same declared
   * constructor and the last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<EventsDto>? = null

  public override fun fromJson(reader: JsonReader): EventsDto {
    // A null local means its key has not been read. Reading a key always stores a non-null list or
    // throws, so these locals and the mask stay in step.
    var adCreativeClick: List<String>? = null
    var adCreativeEnd: List<String>? = null
    var adCreativeSkip: List<String>? = null
    var adCreativeStart: List<String>? = null
    var adError: List<String>? = null
    var adRequestNoWrapper: List<String>? = null
    var adSlotEnd: List<String>? = null
    var contentEnd: List<String>? = null
    var error: List<String>? = null
    var firstPlayOrAd: List<String>? = null
    var heartbeat: List<String>? = null
    var heartbeatTns: List<String>? = null
    var pauseStart: List<String>? = null
    var pauseEnd: List<String>? = null
    var tvisCreativeEnd: List<String>? = null
    var tvisCreativeStart: List<String>? = null
    var tvisCreativeExpanded: List<String>? = null
    var tvisError: List<String>? = null
    var tvisRequestNoWrapper: List<String>? = null
    var adCreativeLoaded: List<String>? = null
    var adCreativeVastLoaded: List<String>? = null
    var socdemError: List<String>? = null
    var socdemLoad: List<String>? = null
    var socdemRequest: List<String>? = null
    var adTrackingFailed: List<String>? = null
    // Each read property clears its bit; set bits mark properties left to their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for an unlisted name, which it leaves
      // unconsumed; hence the -1 branch must skip the name before skipping the value.
      when (reader.selectName(options)) {
        0 -> {
          // A key present with a JSON null value throws instead of falling back to the default, so
          // an explicit null and an absent key are handled differently.
          adCreativeClick = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adCreativeClick", "ad_creative_click", reader)
          // Branch n clears bit n, here bit 0. If a payload holds only ad_creative_click and
          // ad_error, the mask ends as -1 with bits 0 and 4 cleared, i.e. 0xFFFFFFEE. A repeated
          // key overwrites the earlier list, and clearing an already-cleared bit changes nothing.
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          adCreativeEnd = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adCreativeEnd", "ad_creative_end", reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          adCreativeSkip = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adCreativeSkip", "ad_creative_skip", reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          adCreativeStart = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adCreativeStart", "ad_creative_start", reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          adError = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adError", "ad_error", reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          adRequestNoWrapper = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adRequestNoWrapper", "ad_request_no_wrapper", reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
          adSlotEnd = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adSlotEnd", "ad_slot_end", reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        7 -> {
          contentEnd = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("contentEnd", "content_end", reader)
          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        8 -> {
          error = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("error", "error", reader)
          // Index 8 clears bit 8, 0x100; the same pattern holds in every branch, so each constant
          // is the complement of 1 shl index.
          mask0 = mask0 and 0xFFFFFEFF.toInt()
        }
        9 -> {
          firstPlayOrAd = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("firstPlayOrAd", "first_play_or_ad", reader)
          mask0 = mask0 and 0xFFFFFDFF.toInt()
        }
        10 -> {
          heartbeat = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("heartbeat", "heartbeat", reader)
          mask0 = mask0 and 0xFFFFFBFF.toInt()
        }
        11 -> {
          heartbeatTns = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("heartbeatTns", "heartbeat_tns", reader)
          mask0 = mask0 and 0xFFFFF7FF.toInt()
        }
        12 -> {
          pauseStart = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("pauseStart", "pause_start", reader)
          mask0 = mask0 and 0xFFFFEFFF.toInt()
        }
        13 -> {
          pauseEnd = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("pauseEnd", "pause_end", reader)
          mask0 = mask0 and 0xFFFFDFFF.toInt()
        }
        14 -> {
          tvisCreativeEnd = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("tvisCreativeEnd", "tvis_creative_end", reader)
          mask0 = mask0 and 0xFFFFBFFF.toInt()
        }
        15 -> {
          tvisCreativeStart = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("tvisCreativeStart", "tvis_creative_start", reader)
          mask0 = mask0 and 0xFFFF7FFF.toInt()
        }
        16 -> {
          tvisCreativeExpanded = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("tvisCreativeExpanded", "tvis_creative_expanded", reader)
          mask0 = mask0 and 0xFFFEFFFF.toInt()
        }
        17 -> {
          tvisError = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("tvisError", "tvis_error", reader)
          mask0 = mask0 and 0xFFFDFFFF.toInt()
        }
        18 -> {
          tvisRequestNoWrapper = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("tvisRequestNoWrapper", "tvis_request_no_wrapper", reader)
          mask0 = mask0 and 0xFFFBFFFF.toInt()
        }
        19 -> {
          adCreativeLoaded = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adCreativeLoaded", "ad_creative_loaded", reader)
          mask0 = mask0 and 0xFFF7FFFF.toInt()
        }
        20 -> {
          adCreativeVastLoaded = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adCreativeVastLoaded", "ad_creative_vast_loaded", reader)
          mask0 = mask0 and 0xFFEFFFFF.toInt()
        }
        21 -> {
          socdemError = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("socdemError", "socdem_error", reader)
          mask0 = mask0 and 0xFFDFFFFF.toInt()
        }
        22 -> {
          socdemLoad = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("socdemLoad", "socdem_load", reader)
          mask0 = mask0 and 0xFFBFFFFF.toInt()
        }
        23 -> {
          socdemRequest = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("socdemRequest", "socdem_request", reader)
          mask0 = mask0 and 0xFF7FFFFF.toInt()
        }
        24 -> {
          adTrackingFailed = listOfStringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("adTrackingFailed", "ad_tracking_failed", reader)
          // Index 24 is the last; bits 25 to 31 are never cleared, which is why the all-present
          // test compares against 0xFE000000 rather than 0.
          mask0 = mask0 and 0xFEFFFFFF.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested arrays or objects, so unknown
          // keys of any shape are ignored.
          reader.skipValue()
        }
      }
    }
    // endObject expects the reader at the object's closing brace, which holds here because the
    // loop ran until hasNext returned false.
    reader.endObject()
    // 0xFE000000 has bits 0 to 24 clear and bits 25 to 31 set, so it matches only when all 25 keys
    // were read; in that case every local is non-null and the !! checks below cannot throw.
    if (mask0 == 0xFE000000.toInt()) {
      return EventsDto(
        adCreativeClick = adCreativeClick!!,
        adCreativeEnd = adCreativeEnd!!,
        adCreativeSkip = adCreativeSkip!!,
        adCreativeStart = adCreativeStart!!,
        adError = adError!!,
        adRequestNoWrapper = adRequestNoWrapper!!,
        adSlotEnd = adSlotEnd!!,
        contentEnd = contentEnd!!,
        error = error!!,
        firstPlayOrAd = firstPlayOrAd!!,
        heartbeat = heartbeat!!,
        heartbeatTns = heartbeatTns!!,
        pauseStart = pauseStart!!,
        pauseEnd = pauseEnd!!,
        tvisCreativeEnd = tvisCreativeEnd!!,
        tvisCreativeStart = tvisCreativeStart!!,
        tvisCreativeExpanded = tvisCreativeExpanded!!,
        tvisError = tvisError!!,
        tvisRequestNoWrapper = tvisRequestNoWrapper!!,
        adCreativeLoaded = adCreativeLoaded!!,
        adCreativeVastLoaded = adCreativeVastLoaded!!,
        socdemError = socdemError!!,
        socdemLoad = socdemLoad!!,
        socdemRequest = socdemRequest!!,
        adTrackingFailed = adTrackingFailed!!,
      )
    } else {
      // The looked-up signature is the 25 list parameters followed by an Int mask and the marker
      // type, matching the synthetic constructor Kotlin emits for a constructor with default
      // arguments. It is resolved by reflection only until it has been cached.
      val localConstructor = this.constructorRef ?:
          EventsDto::class.java.getDeclaredConstructor(List::class.java, List::class.java, List::class.java, List::class.java,
          List::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
          List::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
          List::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
          List::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
          List::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Missing properties are passed as null, and the constructor substitutes a default for each
      // property whose bit is still set in the mask. For example, if only heartbeat was absent,
      // the mask is 0xFE000400 and only that property takes its default. The final null fills the
      // marker parameter.
      return localConstructor.newInstance(
        adCreativeClick,
        adCreativeEnd,
        adCreativeSkip,
        adCreativeStart,
        adError,
        adRequestNoWrapper,
        adSlotEnd,
        contentEnd,
        error,
        firstPlayOrAd,
        heartbeat,
        heartbeatTns,
        pauseStart,
        pauseEnd,
        tvisCreativeEnd,
        tvisCreativeStart,
        tvisCreativeExpanded,
        tvisError,
        tvisRequestNoWrapper,
        adCreativeLoaded,
        adCreativeVastLoaded,
        socdemError,
        socdemLoad,
        socdemRequest,
        adTrackingFailed,
        mask0,
        null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: EventsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written unconditionally, in options order and under the same keys fromJson
    // reads, so output from this method reads back with all 25 keys present and takes the direct
    // constructor path.
    writer.beginObject()
    writer.name("ad_creative_click")
    listOfStringAdapter.toJson(writer, value_.adCreativeClick)
    writer.name("ad_creative_end")
    listOfStringAdapter.toJson(writer, value_.adCreativeEnd)
    writer.name("ad_creative_skip")
    listOfStringAdapter.toJson(writer, value_.adCreativeSkip)
    writer.name("ad_creative_start")
    listOfStringAdapter.toJson(writer, value_.adCreativeStart)
    writer.name("ad_error")
    listOfStringAdapter.toJson(writer, value_.adError)
    writer.name("ad_request_no_wrapper")
    listOfStringAdapter.toJson(writer, value_.adRequestNoWrapper)
    writer.name("ad_slot_end")
    listOfStringAdapter.toJson(writer, value_.adSlotEnd)
    writer.name("content_end")
    listOfStringAdapter.toJson(writer, value_.contentEnd)
    writer.name("error")
    listOfStringAdapter.toJson(writer, value_.error)
    writer.name("first_play_or_ad")
    listOfStringAdapter.toJson(writer, value_.firstPlayOrAd)
    writer.name("heartbeat")
    listOfStringAdapter.toJson(writer, value_.heartbeat)
    writer.name("heartbeat_tns")
    listOfStringAdapter.toJson(writer, value_.heartbeatTns)
    writer.name("pause_start")
    listOfStringAdapter.toJson(writer, value_.pauseStart)
    writer.name("pause_end")
    listOfStringAdapter.toJson(writer, value_.pauseEnd)
    writer.name("tvis_creative_end")
    listOfStringAdapter.toJson(writer, value_.tvisCreativeEnd)
    writer.name("tvis_creative_start")
    listOfStringAdapter.toJson(writer, value_.tvisCreativeStart)
    writer.name("tvis_creative_expanded")
    listOfStringAdapter.toJson(writer, value_.tvisCreativeExpanded)
    writer.name("tvis_error")
    listOfStringAdapter.toJson(writer, value_.tvisError)
    writer.name("tvis_request_no_wrapper")
    listOfStringAdapter.toJson(writer, value_.tvisRequestNoWrapper)
    writer.name("ad_creative_loaded")
    listOfStringAdapter.toJson(writer, value_.adCreativeLoaded)
    writer.name("ad_creative_vast_loaded")
    listOfStringAdapter.toJson(writer, value_.adCreativeVastLoaded)
    writer.name("socdem_error")
    listOfStringAdapter.toJson(writer, value_.socdemError)
    writer.name("socdem_load")
    listOfStringAdapter.toJson(writer, value_.socdemLoad)
    writer.name("socdem_request")
    listOfStringAdapter.toJson(writer, value_.socdemRequest)
    writer.name("ad_tracking_failed")
    listOfStringAdapter.toJson(writer, value_.adTrackingFailed)
    writer.endObject()
  }

  /**
   * Builds a fixed label; the capacity 31 is exactly the length of
   * GeneratedJsonAdapter(EventsDto).
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("EventsDto").append(')') }
}
