/*
 * Converts between a JSON object and VodItemParser with Moshi, handing each property to a per-type
 * adapter that is looked up once, when this adapter is built. fromJson walks the object's keys and
 * matches each one to its position in the options table. It stores the values in local variables
 * and then builds the result. When "paid" was present it calls the plain constructor; otherwise it
 * calls, by reflection, a constructor that fills in paid's default. A required key fails with an
 * unexpected-null error when it holds JSON null, and with a missing-property error when it never
 * appears. toJson emits the same 29 keys in the same order.
 */
package alnera.ru.api.request.vod.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Each parse keeps its values in local variables; the only mutable field is the cached
 * constructor.
 */
class VodItemParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VodItemParser>() {

    /**
     * selectName returns the position of the matched key in this list, so this order must stay in
     * step with the branch numbers in fromJson; "paid", for example, sits at index 22, which
     * matches both branch 22 and the bit cleared in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "foreign_id", "service_id", "title",
        "description", "quote", "year",
        "poster", "poster_mid", "poster_thumb",
        "poster_horiz", "poster_horiz_mid",
        "background_horiz", "background_horiz_mid", "logotype", "is_series",
        "is_free", "age_limit", "season_list", "people", "packs",
        "rating_kinopoisk", "rating_imdb", "paid", "genres", "countries",
        "view_status", "duration", "trailers", "screenshots",
    )
    /**
     * The third argument only names a property in Moshi's error messages, and the lookup depends
     * on type and annotations alone. One adapter therefore serves every property of its type, as
     * stringAdapter does for title, year, ageLimit and both ratings.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(), "foreignId",
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType,
        emptySet(), "serviceId",
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "title",
    )
    /**
     * This has the same String type as stringAdapter, but its nullable type lets fromJson store a
     * JSON null for optional strings such as description without the elvis check that the required
     * strings go through.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "description",
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType,
        emptySet(), "isSerials",
    )
    /**
     * seasonList, people and packsId are the optional lists: a null or absent key leaves them
     * null, unlike genres, countries, trailers and screenshots.
     */
    private val nullableListOfSeasonParserAdapter: JsonAdapter<List<SeasonParser>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SeasonParser::class.java),
        emptySet(), "seasonList",
    )
    private val nullableListOfPeopleParserAdapter: JsonAdapter<List<PeopleParser>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PeopleParser::class.java),
        emptySet(), "people",
    )
    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
        emptySet(), "packsId",
    )
    /**
     * Unlike the adapters for the optional lists, this one is non-null; genres and countries both
     * go through it, and a null result for either is rejected.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(), "genres",
    )
    private val viewStatusParserAdapter: JsonAdapter<ViewStatusParser> = moshi.adapter(
        ViewStatusParser::class.java,
        emptySet(), "viewStatusParser",
    )
    /**
     * This is looked up by the boxed Long type rather than the primitive one used by longAdapter,
     * so duration can hold null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(), "duration",
    )
    private val listOfVodTrailersParserAdapter: JsonAdapter<List<VodTrailersParser>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, VodTrailersParser::class.java),
        emptySet(), "trailers",
    )
    private val listOfScreenshotParserAdapter: JsonAdapter<List<ScreenshotParser>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ScreenshotParser::class.java),
        emptySet(), "screenshots",
    )

    @Volatile
    private var constructorRef: Constructor<VodItemParser>? = null

    /**
     * The capacity 35 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 13 for "VodItemParser" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("VodItemParser").append(')')
    }

    /**
     * Reads one JSON object. A key that appears twice keeps its last value, because each branch
     * simply reassigns its local, and keys that are not in options are discarded.
     */
    override fun fromJson(reader: JsonReader): VodItemParser {
        var foreignId: Long? = null
        var serviceId: Int? = null
        var title: String? = null
        var description: String? = null
        var quote: String? = null
        var year: String? = null
        var poster: String? = null
        var posterMid: String? = null
        var posterThumb: String? = null
        var posterHoriz: String? = null
        var posterHorizMid: String? = null
        var backgroundHoriz: String? = null
        var backgroundHorizMid: String? = null
        var logotype: String? = null
        var isSerials: Boolean? = null
        var isFree: Boolean? = null
        var ageLimit: String? = null
        var seasonList: List<SeasonParser>? = null
        var people: List<PeopleParser>? = null
        var packsId: List<Long>? = null
        var ratingKinopoisk: String? = null
        var ratingImdb: String? = null
        // Starts as false rather than null because, when "paid" is absent, this value is still
        // passed to newInstance, which cannot unbox null into the primitive boolean parameter; bit
        // 22 of mask0 then makes the constructor use the declared default instead.
        var paid: Boolean? = false
        var genres: List<Int>? = null
        var countries: List<Int>? = null
        var viewStatusParser: ViewStatusParser? = null
        var duration: Long? = null
        var trailers: List<VodTrailersParser>? = null
        var screenshots: List<ScreenshotParser>? = null
        // Bit n of the mask stands for constructor parameter n, and a set bit means "use the
        // default". Starting at -1 sets every bit, and only bit 22, for paid, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        // selectName returns the index of the next key in options, or -1 when no entry matches.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required key fails here through unexpectedNull, which
                    // names both the property and the JSON key; an absent key is caught later by
                    // missingProperty.
                    foreignId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "foreignId",
                        "foreign_id", reader,
                    )
                }
                1 -> {
                    serviceId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "serviceId",
                        "service_id", reader,
                    )
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title", "title",
                        reader,
                    )
                }
                // An optional key ends up null both from an explicit JSON null and from being
                // absent, so no check is made.
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> quote = nullableStringAdapter.fromJson(reader)
                5 -> {
                    year = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "year", "year",
                        reader,
                    )
                }
                6 -> poster = nullableStringAdapter.fromJson(reader)
                7 -> posterMid = nullableStringAdapter.fromJson(reader)
                8 -> posterThumb = nullableStringAdapter.fromJson(reader)
                9 -> posterHoriz = nullableStringAdapter.fromJson(reader)
                10 -> posterHorizMid = nullableStringAdapter.fromJson(reader)
                11 -> backgroundHoriz = nullableStringAdapter.fromJson(reader)
                12 -> backgroundHorizMid = nullableStringAdapter.fromJson(reader)
                13 -> logotype = nullableStringAdapter.fromJson(reader)
                14 -> {
                    isSerials = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isSerials",
                        "is_series", reader,
                    )
                }
                15 -> {
                    isFree = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFree", "is_free", reader)
                }
                16 -> {
                    ageLimit = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ageLimit",
                        "age_limit", reader,
                    )
                }
                17 -> seasonList = nullableListOfSeasonParserAdapter.fromJson(reader)
                18 -> people = nullableListOfPeopleParserAdapter.fromJson(reader)
                19 -> packsId = nullableListOfLongAdapter.fromJson(reader)
                20 -> {
                    ratingKinopoisk = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ratingKinopoisk",
                        "rating_kinopoisk", reader,
                    )
                }
                21 -> {
                    ratingImdb = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ratingImdb",
                        "rating_imdb", reader,
                    )
                }
                22 -> {
                    // "paid" has a default value; clear its bit to mark it as present.
                    paid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPaid", "paid", reader)
                    // 0xffbfffff has every bit set except bit 22 (0x00400000), so starting from -1
                    // the mask becomes exactly 0xffbfffff once paid has been read.
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                // genres and countries share listOfIntAdapter and are both required; an empty JSON
                // array is accepted and yields an empty list.
                23 -> genres = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "genres", "genres",
                    reader,
                )
                24 -> countries = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "countries",
                    "countries", reader,
                )
                // The Moshi adapter for ViewStatusParser parses the whole nested object; this line
                // checks only for a null result.
                25 -> viewStatusParser = viewStatusParserAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "viewStatusParser",
                            "view_status", reader,
                        )
                // duration is optional, and with the boxed Long adapter a JSON null is stored as
                // null rather than rejected.
                26 -> duration = nullableLongAdapter.fromJson(reader)
                27 -> trailers = listOfVodTrailersParserAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "trailers", "trailers",
                            reader,
                        )
                28 -> screenshots = listOfScreenshotParserAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "screenshots",
                            "screenshots", reader,
                        )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // After selectName returns -1, the key has not been consumed yet, so skipName
                    // consumes it and skipValue discards its value, including any nested array or
                    // object.
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, so the required-property checks below run only
        // after the whole object has been read.
        reader.endObject()
        // If the JSON contained "paid", mask0 went from -1 to 0xffbfffff and the direct call runs;
        // if not, mask0 stays -1 and the reflective branch supplies the default. In both branches
        // a missing required key throws missingProperty before any object is built.
        if (mask0 == 0xffbfffff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            @Suppress("UNCHECKED_CAST")
            return VodItemParser(
                foreignId = foreignId ?: throw Util.missingProperty("foreignId", "foreign_id", reader),
                serviceId = serviceId ?: throw Util.missingProperty("serviceId", "service_id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description,
                quote = quote,
                year = year ?: throw Util.missingProperty("year", "year", reader),
                poster = poster,
                posterMid = posterMid,
                posterThumb = posterThumb,
                posterHorizontal = posterHoriz,
                posterHorizontalMid = posterHorizMid,
                backgroundHorizontal = backgroundHoriz,
                backgroundHorizontalMid = backgroundHorizMid,
                logotype = logotype,
                isSerials = isSerials
                    ?: throw Util.missingProperty("isSerials", "is_series", reader),
                isFree = isFree ?: throw Util.missingProperty("isFree", "is_free", reader),
                ageLimit = ageLimit ?: throw Util.missingProperty(
                    "ageLimit",
                    "age_limit", reader,
                ),
                seasonList = seasonList,
                people = people,
                packsId = packsId,
                ratingKinopoisk = ratingKinopoisk
                    ?: throw Util.missingProperty("ratingKinopoisk", "rating_kinopoisk", reader),
                ratingImdb = ratingImdb
                    ?: throw Util.missingProperty("ratingImdb", "rating_imdb", reader),
                isPaid = paid as Boolean,
                genres = genres ?: throw Util.missingProperty("genres", "genres", reader),
                countries = countries ?: throw Util.missingProperty("countries", "countries", reader),
                viewStatusParser = viewStatusParser
                    ?: throw Util.missingProperty("viewStatusParser", "view_status", reader),
                duration = duration,
                trailers = trailers ?: throw Util.missingProperty("trailers", "trailers", reader),
                screenshots = screenshots
                    ?: throw Util.missingProperty("screenshots", "screenshots", reader),
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: VodItemParser::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                List::class.java,
                ViewStatusParser::class.java,
                Long::class.javaObjectType,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // The arguments must match the parameter types in the lookup above. The last two are
            // the mask, whose set bit 22 makes the constructor ignore the false passed for paid,
            // and null for the marker parameter, which only sets this constructor's signature
            // apart.
            return localConstructor.newInstance(
                foreignId ?: throw Util.missingProperty("foreignId", "foreign_id", reader),
                serviceId ?: throw Util.missingProperty("serviceId", "service_id", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                description,
                quote,
                year ?: throw Util.missingProperty("year", "year", reader),
                poster,
                posterMid,
                posterThumb,
                posterHoriz,
                posterHorizMid,
                backgroundHoriz,
                backgroundHorizMid,
                logotype,
                isSerials ?: throw Util.missingProperty("isSerials", "is_series", reader),
                isFree ?: throw Util.missingProperty("isFree", "is_free", reader),
                ageLimit ?: throw Util.missingProperty("ageLimit", "age_limit", reader),
                seasonList,
                people,
                packsId,
                ratingKinopoisk ?: throw Util.missingProperty("ratingKinopoisk", "rating_kinopoisk", reader),
                ratingImdb ?: throw Util.missingProperty("ratingImdb", "rating_imdb", reader),
                paid,
                genres ?: throw Util.missingProperty("genres", "genres", reader),
                countries ?: throw Util.missingProperty("countries", "countries", reader),
                viewStatusParser ?: throw Util.missingProperty("viewStatusParser", "view_status", reader),
                duration,
                trailers ?: throw Util.missingProperty("trailers", "trailers", reader),
                screenshots ?: throw Util.missingProperty("screenshots", "screenshots", reader),
                mask0,
                null,
            )
        }
    }

    /**
     * Writes the keys in the same order as options, renaming back to the JSON keys:
     * posterHorizontal goes out as "poster_horiz", packsId as "packs" and isPaid as "paid".
     */
    override fun toJson(writer: JsonWriter, value_: VodItemParser?) {
        // Only a non-null value can be written; a nullable VodItemParser needs the nullSafe
        // wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("foreign_id")
        longAdapter.toJson(writer, value_.foreignId)
        writer.name("service_id")
        intAdapter.toJson(writer, value_.serviceId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        // Whether a null property such as description appears as "description": null or is left
        // out depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("quote")
        nullableStringAdapter.toJson(writer, value_.quote)
        writer.name("year")
        stringAdapter.toJson(writer, value_.year)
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
        writer.name("is_free")
        booleanAdapter.toJson(writer, value_.isFree)
        writer.name("age_limit")
        stringAdapter.toJson(writer, value_.ageLimit)
        writer.name("season_list")
        nullableListOfSeasonParserAdapter.toJson(writer, value_.seasonList)
        writer.name("people")
        nullableListOfPeopleParserAdapter.toJson(writer, value_.people)
        writer.name("packs")
        nullableListOfLongAdapter.toJson(writer, value_.packsId)
        writer.name("rating_kinopoisk")
        stringAdapter.toJson(writer, value_.ratingKinopoisk)
        writer.name("rating_imdb")
        stringAdapter.toJson(writer, value_.ratingImdb)
        writer.name("paid")
        booleanAdapter.toJson(writer, value_.isPaid)
        writer.name("genres")
        listOfIntAdapter.toJson(writer, value_.genres)
        writer.name("countries")
        listOfIntAdapter.toJson(writer, value_.countries)
        writer.name("view_status")
        viewStatusParserAdapter.toJson(writer, value_.viewStatusParser)
        writer.name("duration")
        nullableLongAdapter.toJson(writer, value_.duration)
        writer.name("trailers")
        listOfVodTrailersParserAdapter.toJson(writer, value_.trailers)
        writer.name("screenshots")
        listOfScreenshotParserAdapter.toJson(writer, value_.screenshots)
        writer.endObject()
    }
}
