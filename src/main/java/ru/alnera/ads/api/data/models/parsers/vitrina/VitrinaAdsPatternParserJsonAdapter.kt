/*
 * Moshi adapter that turns a JSON object with snake_case keys into a VitrinaAdsPatternParser and
 * writes one back out. fromJson collects each key into a nullable local through the options table.
 * It tracks in mask0 whether post_roll_enabled arrived, then builds the object either with the
 * primary constructor or with Kotlin's synthetic defaults constructor, which it finds by
 * reflection and caches in constructorRef. Seven properties are required. post_roll_enabled may be
 * omitted, and the class's own default then applies. toJson always writes all eight keys in a
 * fixed order.
 */
package ru.alnera.ads.api.data.models.parsers.vitrina

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VitrinaAdsPatternParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VitrinaAdsPatternParser>() {
    /**
     * The position of each name here is the index selectName returns, so it must match the
     * numbered branches in fromJson; reordering this list silently routes values into the wrong
     * properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "allow_first_start",
            "ads_count",
            "shuffle_all",
            "allow_not_target_ads",
            "show_button_and_text",
            "show_interstitial_target",
            "show_timeout",
            "post_roll_enabled",
        )
    /**
     * One boolean adapter is shared by all seven boolean properties.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "allowFirstStart")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "adsCount")

    /**
     * Volatile lets a constructor resolved on one thread be seen by others; if two threads race,
     * each just looks it up once.
     */
    @Volatile
    private var constructorRef: Constructor<VitrinaAdsPatternParser>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"VitrinaAdsPatternParser"})"

    override fun fromJson(reader: JsonReader): VitrinaAdsPatternParser? {
        var allowFirstStart: Boolean? = null
        var adsCount: Int? = null
        var shuffleAll: Boolean? = null
        var allowNotTargetAds: Boolean? = null
        var showButtonAndText: Boolean? = null
        var showInterstitialTarget: Boolean? = null
        var showTimeout: Boolean? = null
        // This starts as false rather than null so it can be passed as a primitive to the defaults
        // constructor, which replaces it with the declared default while bit 7 of mask0 stays set.
        var postRollEnabled: Boolean? = false
        reader.beginObject()
        // All bits set means every defaultable parameter is treated as not supplied; only bit 7
        // (value 128, the eighth parameter) is ever cleared here.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored, so extra fields in the JSON do not
                    // cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for any property throws at once instead of counting as
                    // absent; if a key repeats, the last value wins.
                    allowFirstStart = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "allowFirstStart",
                        "allow_first_start",
                        reader,
                    )
                }

                1 -> {
                    adsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "adsCount",
                        "ads_count",
                        reader,
                    )
                }

                2 -> {
                    shuffleAll = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shuffleAll",
                        "shuffle_all",
                        reader,
                    )
                }

                3 -> {
                    allowNotTargetAds = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "allowNotTargetAds",
                        "allow_not_target_ads",
                        reader,
                    )
                }

                4 -> {
                    showButtonAndText = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "showButtonAndText",
                        "show_button_and_text",
                        reader,
                    )
                }

                5 -> {
                    showInterstitialTarget = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "showInterstitialTarget",
                        "show_interstitial_target",
                        reader,
                    )
                }

                6 -> {
                    showTimeout = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "showTimeout",
                        "show_timeout",
                        reader,
                    )
                }

                7 -> {
                    postRollEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "postRollEnabled",
                        "post_roll_enabled",
                        reader,
                    )
                    // -129 is the complement of 128, so this clears bit 7 and marks
                    // postRollEnabled as supplied: -1 and -129 gives -129.
                    mask0 = mask0 and -129
                }
            }
        }
        // endObject is called after the loop, before any missing-property check, so a reader that
        // is not at the end of the object fails here first.
        reader.endObject()
        // Equal to -129 only when post_roll_enabled was read, so every value is known and the
        // primary constructor is called without reflection; absent required keys still throw
        // missingProperty.
        if (mask0 == -129) {
            return VitrinaAdsPatternParser(
                allowFirstStart = allowFirstStart ?: throw Util.missingProperty(
                    "allowFirstStart",
                    "allow_first_start",
                    reader,
                ),
                adsCount = adsCount ?: throw Util.missingProperty("adsCount", "ads_count", reader),
                shuffleAll = shuffleAll ?: throw Util.missingProperty(
                    "shuffleAll",
                    "shuffle_all",
                    reader,
                ),
                allowNotTargetAds = allowNotTargetAds ?: throw Util.missingProperty(
                    "allowNotTargetAds",
                    "allow_not_target_ads",
                    reader,
                ),
                showButtonAndText = showButtonAndText ?: throw Util.missingProperty(
                    "showButtonAndText",
                    "show_button_and_text",
                    reader,
                ),
                showInterstitialTarget = showInterstitialTarget ?: throw Util.missingProperty(
                    "showInterstitialTarget",
                    "show_interstitial_target",
                    reader,
                ),
                showTimeout = showTimeout ?: throw Util.missingProperty(
                    "showTimeout",
                    "show_timeout",
                    reader,
                ),
                postRollEnabled = postRollEnabled as Boolean,
            )
        }
        // Some defaulted properties are absent: use the synthetic defaults constructor
        val localConstructor: Constructor<VitrinaAdsPatternParser> = this.constructorRef
            ?: VitrinaAdsPatternParser::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The arguments are the eight property values, then the mask, then null for the
        // constructor-marker parameter. With mask0 still -1, bit 7 tells the constructor to ignore
        // the false passed for postRollEnabled and use its default. Required properties are
        // checked again here, so a missing one throws missingProperty on this path too.
        return localConstructor.newInstance(
            allowFirstStart ?: throw Util.missingProperty("allowFirstStart", "allow_first_start",
                reader),
            adsCount ?: throw Util.missingProperty("adsCount", "ads_count", reader),
            shuffleAll ?: throw Util.missingProperty("shuffleAll", "shuffle_all", reader),
            allowNotTargetAds ?: throw Util.missingProperty("allowNotTargetAds",
                "allow_not_target_ads", reader),
            showButtonAndText ?: throw Util.missingProperty("showButtonAndText",
                "show_button_and_text", reader),
            showInterstitialTarget ?: throw Util.missingProperty("showInterstitialTarget",
                "show_interstitial_target", reader),
            showTimeout ?: throw Util.missingProperty("showTimeout", "show_timeout", reader),
            postRollEnabled,
            mask0,
            null,
        )
    }

    /**
     * Null cannot be written by this adapter; callers needing null support wrap it with nullSafe,
     * as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: VitrinaAdsPatternParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Because post_roll_enabled is always written, reading this output back takes the
        // primary-constructor path in fromJson.
        writer.beginObject()
        writer.name("allow_first_start")
        booleanAdapter.toJson(writer, value_.allowFirstStart)
        writer.name("ads_count")
        intAdapter.toJson(writer, value_.adsCount)
        writer.name("shuffle_all")
        booleanAdapter.toJson(writer, value_.shuffleAll)
        writer.name("allow_not_target_ads")
        booleanAdapter.toJson(writer, value_.allowNotTargetAds)
        writer.name("show_button_and_text")
        booleanAdapter.toJson(writer, value_.showButtonAndText)
        writer.name("show_interstitial_target")
        booleanAdapter.toJson(writer, value_.showInterstitialTarget)
        writer.name("show_timeout")
        booleanAdapter.toJson(writer, value_.showTimeout)
        writer.name("post_roll_enabled")
        booleanAdapter.toJson(writer, value_.postRollEnabled)
        writer.endObject()
    }
}
