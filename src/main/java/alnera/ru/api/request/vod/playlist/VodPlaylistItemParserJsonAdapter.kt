/*
 * Converts between JSON objects and VodPlaylistItemParser values with Moshi, mapping snake_case
 * keys such as foreign_id, is_series and duration_sec to the constructor's properties. The
 * constructor gets one delegate adapter per value type from the supplied Moshi, and both
 * directions reuse them. fromJson collects fields into nullable locals, then checks the required
 * ones and builds the object. toJson writes every property back under its JSON key. Required
 * fields fail on an explicit null or when absent; optional fields simply stay null.
 */
package alnera.ru.api.request.vod.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import alnera.ru.api.request.vod.item.ViewStatusParser

/**
 * The delegate adapters are looked up once, when the instance is built, and then reused for every
 * item it reads or writes.
 */
class VodPlaylistItemParserJsonAdapter(
  moshi: Moshi): JsonAdapter<VodPlaylistItemParser>() {
  /**
   * Key order matters: selectName returns the position of the matched key in this list, so 0 is
   * foreign_id and 24 is quote, and the when branches in fromJson depend on exactly this order;
   * inserting a key shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("foreign_id",
      "film_id", "service_id", "title", "poster", "poster_mid", "poster_thumb", "poster_horiz",
      "poster_horiz_mid", "background_horiz", "background_horiz_mid", "logotype", "is_series",
      "rating_kinopoisk", "rating_imdb", "categories", "genres", "countries", "year",
      "age_limit", "duration_sec", "seasons_total", "view_status", "story", "quote")

  /**
   * Shared by foreign_id, film_id and duration_sec; the last argument only names the property in
   * Moshi's lookup error messages.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "foreignId")

  /**
   * Primitive Int adapter shared by service_id, year and age_limit.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "serviceId")

  /**
   * Non-null String adapter for title, both rating fields and story; the nullable one below serves
   * optional strings such as poster and quote.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "poster")

  /**
   * Reads is_series into the property named isSerials.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isSerials")

  /**
   * The element type is the boxed Integer because a parameterized List cannot hold a primitive;
   * used only for categories, while genres and countries share the string list adapter.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
          emptySet(), "categories")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
          "genres")

  /**
   * Boxed Int, so seasons_total may be null or absent, unlike year and age_limit.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "seasonsTotal")

  /**
   * Hands the nested view_status value to whatever adapter Moshi provides for ViewStatusParser;
   * null or absence leaves viewStatusParser null.
   */
  private val nullableViewStatusParserAdapter: JsonAdapter<ViewStatusParser?> =
      moshi.adapter(ViewStatusParser::class.java, emptySet(), "viewStatusParser")

  /**
   * Capacity 43 equals the finished text: 21 characters for the prefix with its opening
   * parenthesis, 21 for VodPlaylistItemParser and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("VodPlaylistItemParser").append(')')
  }

  /**
   * Reads one JSON object in a single pass: each recognised key fills its local, and only after
   * the object closes are the required locals checked and the constructor called. A repeated key
   * overwrites the earlier value, so the last occurrence wins.
   */
  override fun fromJson(reader: JsonReader): VodPlaylistItemParser {
    var foreignId: Long? = null
    var filmId: Long? = null
    var serviceId: Int? = null
    var title: String? = null
    var poster: String? = null
    var posterMid: String? = null
    var posterThumb: String? = null
    var posterHorizontal: String? = null
    var posterHorizontalMid: String? = null
    var backgroundHorizontal: String? = null
    var backgroundHorizontalMid: String? = null
    var logotype: String? = null
    var isSerials: Boolean? = null
    var ratingKinopoisk: String? = null
    var ratingImdb: String? = null
    var categories: List<Int>? = null
    var genres: List<String>? = null
    var countries: List<String>? = null
    var year: Int? = null
    var ageLimit: Int? = null
    var duration: Long? = null
    var seasonsTotal: Int? = null
    var viewStatusParser: ViewStatusParser? = null
    var story: String? = null
    var quote: String? = null
    // The reader must be positioned at an object; otherwise Moshi throws before any field is read.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          foreignId = longAdapter.fromJson(reader)
          // An explicit JSON null for a required key fails at once, naming both the Kotlin
          // property and the JSON key; a key that never appears is caught later, after endObject.
          if (foreignId == null) {
            throw Util.unexpectedNull("foreignId", "foreign_id", reader)
          }
        }
        1 -> {
          filmId = longAdapter.fromJson(reader)
          if (filmId == null) {
            throw Util.unexpectedNull("filmId", "film_id", reader)
          }
        }
        2 -> {
          serviceId = intAdapter.fromJson(reader)
          if (serviceId == null) {
            throw Util.unexpectedNull("serviceId", "service_id", reader)
          }
        }
        3 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        // The image and logo fields, indexes 4 to 11, accept null or absence and need no check.
        4 -> poster = nullableStringAdapter.fromJson(reader)
        5 -> posterMid = nullableStringAdapter.fromJson(reader)
        6 -> posterThumb = nullableStringAdapter.fromJson(reader)
        7 -> posterHorizontal = nullableStringAdapter.fromJson(reader)
        8 -> posterHorizontalMid = nullableStringAdapter.fromJson(reader)
        9 -> backgroundHorizontal = nullableStringAdapter.fromJson(reader)
        10 -> backgroundHorizontalMid = nullableStringAdapter.fromJson(reader)
        11 -> logotype = nullableStringAdapter.fromJson(reader)
        12 -> {
          isSerials = booleanAdapter.fromJson(reader)
          if (isSerials == null) {
            throw Util.unexpectedNull("isSerials", "is_series", reader)
          }
        }
        13 -> {
          ratingKinopoisk = stringAdapter.fromJson(reader)
          if (ratingKinopoisk == null) {
            throw Util.unexpectedNull("ratingKinopoisk", "rating_kinopoisk", reader)
          }
        }
        14 -> {
          ratingImdb = stringAdapter.fromJson(reader)
          if (ratingImdb == null) {
            throw Util.unexpectedNull("ratingImdb", "rating_imdb", reader)
          }
        }
        15 -> {
          categories = listOfIntAdapter.fromJson(reader)
          if (categories == null) {
            throw Util.unexpectedNull("categories", "categories", reader)
          }
        }
        16 -> {
          genres = listOfStringAdapter.fromJson(reader)
          if (genres == null) {
            throw Util.unexpectedNull("genres", "genres", reader)
          }
        }
        17 -> {
          countries = listOfStringAdapter.fromJson(reader)
          if (countries == null) {
            throw Util.unexpectedNull("countries", "countries", reader)
          }
        }
        18 -> {
          year = intAdapter.fromJson(reader)
          if (year == null) {
            throw Util.unexpectedNull("year", "year", reader)
          }
        }
        19 -> {
          ageLimit = intAdapter.fromJson(reader)
          if (ageLimit == null) {
            throw Util.unexpectedNull("ageLimit", "age_limit", reader)
          }
        }
        20 -> {
          // The value from duration_sec is stored in the property named duration; the unit appears
          // only in the key.
          duration = longAdapter.fromJson(reader)
          if (duration == null) {
            throw Util.unexpectedNull("duration", "duration_sec", reader)
          }
        }
        // Among the later keys, only seasons_total, view_status and quote are optional; story, in
        // between, is required.
        21 -> seasonsTotal = nullableIntAdapter.fromJson(reader)
        22 -> viewStatusParser = nullableViewStatusParserAdapter.fromJson(reader)
        23 -> {
          story = stringAdapter.fromJson(reader)
          if (story == null) {
            throw Util.unexpectedNull("story", "story", reader)
          }
        }
        24 -> quote = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // An unrecognised key, index -1, is dropped together with its whole value, including
          // nested objects or arrays, so extra keys do not break parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in constructor order, so when several required keys are missing the error names
    // the first in this sequence; for example, a missing foreign_id is reported before a missing
    // title.
    if (foreignId == null) {
      throw Util.missingProperty("foreignId", "foreign_id", reader)
    }
    if (filmId == null) {
      throw Util.missingProperty("filmId", "film_id", reader)
    }
    if (serviceId == null) {
      throw Util.missingProperty("serviceId", "service_id", reader)
    }
    if (title == null) {
      throw Util.missingProperty("title", "title", reader)
    }
    if (isSerials == null) {
      throw Util.missingProperty("isSerials", "is_series", reader)
    }
    if (ratingKinopoisk == null) {
      throw Util.missingProperty("ratingKinopoisk", "rating_kinopoisk", reader)
    }
    if (ratingImdb == null) {
      throw Util.missingProperty("ratingImdb", "rating_imdb", reader)
    }
    if (categories == null) {
      throw Util.missingProperty("categories", "categories", reader)
    }
    if (genres == null) {
      throw Util.missingProperty("genres", "genres", reader)
    }
    if (countries == null) {
      throw Util.missingProperty("countries", "countries", reader)
    }
    if (year == null) {
      throw Util.missingProperty("year", "year", reader)
    }
    if (ageLimit == null) {
      throw Util.missingProperty("ageLimit", "age_limit", reader)
    }
    if (duration == null) {
      throw Util.missingProperty("duration", "duration_sec", reader)
    }
    if (story == null) {
      throw Util.missingProperty("story", "story", reader)
    }
    // Every required local is smart-cast to non-null here; optional ones pass through as null when
    // they were absent.
    return VodPlaylistItemParser(foreignId, filmId, serviceId, title, poster, posterMid,
        posterThumb, posterHorizontal, posterHorizontalMid, backgroundHorizontal,
        backgroundHorizontalMid, logotype, isSerials, ratingKinopoisk, ratingImdb, categories,
        genres, countries, year, ageLimit, duration, seasonsTotal, viewStatusParser, story, quote)
  }

  /**
   * Writes all 25 keys in the same order as options, using the same delegates as fromJson; whether
   * null optional values appear as null entries is left to the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: VodPlaylistItemParser?) {
    // A null item is rejected instead of being written as JSON null; wrapping this adapter with
    // nullSafe is the way to allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("foreign_id")
    longAdapter.toJson(writer, value_.foreignId)
    writer.name("film_id")
    longAdapter.toJson(writer, value_.filmId)
    writer.name("service_id")
    intAdapter.toJson(writer, value_.serviceId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("poster")
    nullableStringAdapter.toJson(writer, value_.poster)
    writer.name("poster_mid")
    nullableStringAdapter.toJson(writer, value_.posterMid)
    writer.name("poster_thumb")
    nullableStringAdapter.toJson(writer, value_.posterThumb)
    writer.name("poster_horiz")
    nullableStringAdapter.toJson(writer, value_.posterHorizontal)
    writer.name("poster_horiz_mid")
    nullableStringAdapter.toJson(writer, value_.posterHorizontalMid)
    writer.name("background_horiz")
    nullableStringAdapter.toJson(writer, value_.backgroundHorizontal)
    writer.name("background_horiz_mid")
    nullableStringAdapter.toJson(writer, value_.backgroundHorizontalMid)
    writer.name("logotype")
    nullableStringAdapter.toJson(writer, value_.logotype)
    writer.name("is_series")
    booleanAdapter.toJson(writer, value_.isSerials)
    writer.name("rating_kinopoisk")
    stringAdapter.toJson(writer, value_.ratingKinopoisk)
    writer.name("rating_imdb")
    stringAdapter.toJson(writer, value_.ratingImdb)
    writer.name("categories")
    listOfIntAdapter.toJson(writer, value_.categories)
    writer.name("genres")
    listOfStringAdapter.toJson(writer, value_.genres)
    writer.name("countries")
    listOfStringAdapter.toJson(writer, value_.countries)
    writer.name("year")
    intAdapter.toJson(writer, value_.year)
    writer.name("age_limit")
    intAdapter.toJson(writer, value_.ageLimit)
    writer.name("duration_sec")
    longAdapter.toJson(writer, value_.duration)
    writer.name("seasons_total")
    nullableIntAdapter.toJson(writer, value_.seasonsTotal)
    writer.name("view_status")
    nullableViewStatusParserAdapter.toJson(writer, value_.viewStatusParser)
    writer.name("story")
    stringAdapter.toJson(writer, value_.story)
    writer.name("quote")
    nullableStringAdapter.toJson(writer, value_.quote)
    writer.endObject()
  }
}
