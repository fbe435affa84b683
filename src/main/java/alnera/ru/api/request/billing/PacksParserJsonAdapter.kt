/*
 * Converts a pack object of the server's JSON into PacksParser and back. fromJson takes keys in
 * any order, matches each against options by index, and passes each value to the adapter for its
 * type; moshi supplies these adapters once, at construction. toJson writes all 23 keys through the
 * same adapters, in options order. Every field except promo_price must be present and non-null;
 * otherwise reading fails with an exception that names both the Kotlin property and the JSON key.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * moshi is used only while the fields below are built, to fetch adapters. The instance holds no
 * per-read state, so one adapter can read any number of packs.
 */
class PacksParserJsonAdapter(moshi: Moshi) : JsonAdapter<PacksParser>() {
    /**
     * selectName returns an index into this list, so this order must match the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "identifier", "name_ru", "description_ru", "image", "duration", "price", "type", "adult",
            "channels", "vod_services", "archived", "pack_desc", "paid", "promo_btn_text",
            "promo_period", "promo_available", "promo_price", "promo_description", "advantages",
            "short_promo_text", "text_under_button", "sort")

    /**
     * The third argument is only the name Moshi puts in its error messages. Each adapter serves
     * every field of its type, not just the one it names: longAdapter also reads nothing but id,
     * while stringAdapter reads a dozen keys.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "packId")

    /**
     * Reads every required string. A JSON null comes back as null, and the branch that made the
     * call turns that into unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "identifier")

    /**
     * Shared by type, promo_period and sort.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "packType")

    /**
     * Shared by adult, archived, paid and promo_available.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "adult")

    /**
     * Each element goes through the adapter moshi has for Channels.
     */
    private val listOfChannelsAdapter: JsonAdapter<List<Channels>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            Channels::class.java), emptySet(), "channels")

    private val listOfVodServiceAdapter: JsonAdapter<List<VodService>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            VodService::class.java), emptySet(), "vodServices")

    /**
     * Same String type as stringAdapter; only the caller treats it differently. promo_price is the
     * one field whose null result is kept as a value.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "promoPrice")

    /**
     * Each element is read as an AdvantagesParser, with its three keys.
     */
    private val listOfAdvantagesParserAdapter: JsonAdapter<List<AdvantagesParser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            AdvantagesParser::class.java), emptySet(), "advantages")

    /**
     * The capacity 33 is the exact length: 21 for "GeneratedJsonAdapter(", 11 for the class name
     * and 1 for ')'.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PacksParser").append(')') }

    /**
     * Each field starts as null so that, after the loop, a key never seen can be told from one
     * that was read. A key that was read is non-null, because its branch throws on a null result.
     * The return type is nullable, but this body only returns a PacksParser or throws.
     */
    override fun fromJson(reader: JsonReader): PacksParser? {
        var packId: Long? = null
        var identifier: String? = null
        var packName: String? = null
        var description: String? = null
        var image: String? = null
        var duration: String? = null
        var price: String? = null
        var packType: Int? = null
        var adult: Boolean? = null
        var channels: List<Channels>? = null
        var vodServices: List<VodService>? = null
        var archived: Boolean? = null
        var packFullDescription: String? = null
        var isPaid: Boolean? = null
        var promoButtonText: String? = null
        var promoPeriod: Int? = null
        var promoAvailable: Boolean? = null
        // Stays null both when the key is missing and when its value is JSON null; the two cases
        // end up the same.
        var promoPrice: String? = null
        var promoDescription: String? = null
        var advantages: List<AdvantagesParser>? = null
        var shortPromoText: String? = null
        var textUnderButton: String? = null
        var sort: Int? = null
        // Throws unless the next token starts an object.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the key when it is in options and returns its index. Otherwise
            // it returns -1 without consuming the key, which is why the -1 branch calls skipName.
            // A repeated key is read again, and its last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    // {"id": 7} sets packId to 7. {"id": null} throws at once, naming packId and
                    // id, before the rest of the object is read.
                    packId = longAdapter.fromJson(reader)
                    if (packId == null) throw Util.unexpectedNull("packId", "id", reader)
                }
                1 -> {
                    identifier = stringAdapter.fromJson(reader)
                    if (identifier == null) throw Util.unexpectedNull("identifier", "identifier", reader)
                }
                2 -> {
                    packName = stringAdapter.fromJson(reader)
                    if (packName == null) throw Util.unexpectedNull("packName", "name_ru", reader)
                }
                3 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) throw Util.unexpectedNull("description", "description_ru", reader)
                }
                4 -> {
                    image = stringAdapter.fromJson(reader)
                    if (image == null) throw Util.unexpectedNull("image", "image", reader)
                }
                5 -> {
                    duration = stringAdapter.fromJson(reader)
                    if (duration == null) throw Util.unexpectedNull("duration", "duration", reader)
                }
                6 -> {
                    price = stringAdapter.fromJson(reader)
                    if (price == null) throw Util.unexpectedNull("price", "price", reader)
                }
                7 -> {
                    // The JSON key type and the property packType differ, so both go into the
                    // error message.
                    packType = intAdapter.fromJson(reader)
                    if (packType == null) throw Util.unexpectedNull("packType", "type", reader)
                }
                8 -> {
                    adult = booleanAdapter.fromJson(reader)
                    if (adult == null) throw Util.unexpectedNull("adult", "adult", reader)
                }
                9 -> {
                    // An empty array gives an empty list, which counts as present. Only JSON null
                    // or a missing key fails.
                    channels = listOfChannelsAdapter.fromJson(reader)
                    if (channels == null) throw Util.unexpectedNull("channels", "channels", reader)
                }
                10 -> {
                    vodServices = listOfVodServiceAdapter.fromJson(reader)
                    if (vodServices == null) throw Util.unexpectedNull("vodServices", "vod_services", reader)
                }
                11 -> {
                    archived = booleanAdapter.fromJson(reader)
                    if (archived == null) throw Util.unexpectedNull("archived", "archived", reader)
                }
                12 -> {
                    packFullDescription = stringAdapter.fromJson(reader)
                    if (packFullDescription == null) throw Util.unexpectedNull("packFullDescription", "pack_desc", reader)
                }
                13 -> {
                    isPaid = booleanAdapter.fromJson(reader)
                    if (isPaid == null) throw Util.unexpectedNull("isPaid", "paid", reader)
                }
                14 -> {
                    promoButtonText = stringAdapter.fromJson(reader)
                    if (promoButtonText == null) throw Util.unexpectedNull("promoButtonText", "promo_btn_text", reader)
                }
                15 -> {
                    promoPeriod = intAdapter.fromJson(reader)
                    if (promoPeriod == null) throw Util.unexpectedNull("promoPeriod", "promo_period", reader)
                }
                16 -> {
                    promoAvailable = booleanAdapter.fromJson(reader)
                    if (promoAvailable == null) throw Util.unexpectedNull("promoAvailable", "promo_available", reader)
                }
                // No null check: this is the only branch that accepts JSON null.
                17 -> promoPrice = nullableStringAdapter.fromJson(reader)
                18 -> {
                    promoDescription = stringAdapter.fromJson(reader)
                    if (promoDescription == null) throw Util.unexpectedNull("promoDescription", "promo_description", reader)
                }
                19 -> {
                    advantages = listOfAdvantagesParserAdapter.fromJson(reader)
                    if (advantages == null) throw Util.unexpectedNull("advantages", "advantages", reader)
                }
                20 -> {
                    shortPromoText = stringAdapter.fromJson(reader)
                    if (shortPromoText == null) throw Util.unexpectedNull("shortPromoText", "short_promo_text", reader)
                }
                21 -> {
                    textUnderButton = stringAdapter.fromJson(reader)
                    if (textUnderButton == null) throw Util.unexpectedNull("textUnderButton", "text_under_button", reader)
                }
                22 -> {
                    sort = intAdapter.fromJson(reader)
                    if (sort == null) throw Util.unexpectedNull("sort", "sort", reader)
                }
                -1 -> {
                    // Keys not in options are skipped with their values.
                    reader.skipName()
                    // skipValue skips the whole value, nested objects and arrays included, so the
                    // reader stays aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        // Must follow the loop: it checks that the object is closed and moves the reader past it.
        reader.endObject()
        // promo_price alone may be absent or null; any other missing key throws.
        return PacksParser(
            packId = packId ?: throw Util.missingProperty("packId", "id", reader),
            identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
            packName = packName ?: throw Util.missingProperty("packName", "name_ru", reader),
            description = description ?: throw Util.missingProperty("description", "description_ru", reader),
            image = image ?: throw Util.missingProperty("image", "image", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            packType = packType ?: throw Util.missingProperty("packType", "type", reader),
            adult = adult ?: throw Util.missingProperty("adult", "adult", reader),
            channels = channels ?: throw Util.missingProperty("channels", "channels", reader),
            vodServices = vodServices ?: throw Util.missingProperty("vodServices", "vod_services", reader),
            archived = archived ?: throw Util.missingProperty("archived", "archived", reader),
            packFullDescription = packFullDescription ?: throw Util.missingProperty("packFullDescription", "pack_desc", reader),
            isPaid = isPaid ?: throw Util.missingProperty("isPaid", "paid", reader),
            promoButtonText = promoButtonText ?: throw Util.missingProperty("promoButtonText", "promo_btn_text", reader),
            promoPeriod = promoPeriod ?: throw Util.missingProperty("promoPeriod", "promo_period", reader),
            promoAvailable = promoAvailable ?: throw Util.missingProperty("promoAvailable", "promo_available", reader),
            promoPrice = promoPrice,
            promoDescription = promoDescription ?: throw Util.missingProperty("promoDescription", "promo_description", reader),
            advantages = advantages ?: throw Util.missingProperty("advantages", "advantages", reader),
            shortPromoText = shortPromoText ?: throw Util.missingProperty("shortPromoText", "short_promo_text", reader),
            textUnderButton = textUnderButton ?: throw Util.missingProperty("textUnderButton", "text_under_button", reader),
            sort = sort ?: throw Util.missingProperty("sort", "sort", reader)
        )
    }

    /**
     * Writes the keys in options order, whatever order they were read in.
     */
    override fun toJson(writer: JsonWriter, value_: PacksParser?) {
        // The writer never receives a null pack. A nullable pack must be handled by a wrapper
        // before this method is called.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // Each value goes through the same adapter that read it, so the output can be fed back to
        // fromJson.
        longAdapter.toJson(writer, value_.packId)
        writer.name("identifier")
        stringAdapter.toJson(writer, value_.identifier)
        writer.name("name_ru")
        stringAdapter.toJson(writer, value_.packName)
        writer.name("description_ru")
        stringAdapter.toJson(writer, value_.description)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("duration")
        stringAdapter.toJson(writer, value_.duration)
        writer.name("price")
        stringAdapter.toJson(writer, value_.price)
        writer.name("type")
        intAdapter.toJson(writer, value_.packType)
        writer.name("adult")
        booleanAdapter.toJson(writer, value_.adult)
        writer.name("channels")
        // Channels are written back through the same Channels adapter, so a pack read with [1, 2,
        // 3] writes [1, 2, 3].
        listOfChannelsAdapter.toJson(writer, value_.channels)
        writer.name("vod_services")
        listOfVodServiceAdapter.toJson(writer, value_.vodServices)
        writer.name("archived")
        booleanAdapter.toJson(writer, value_.archived)
        writer.name("pack_desc")
        stringAdapter.toJson(writer, value_.packFullDescription)
        writer.name("paid")
        booleanAdapter.toJson(writer, value_.isPaid)
        writer.name("promo_btn_text")
        stringAdapter.toJson(writer, value_.promoButtonText)
        writer.name("promo_period")
        intAdapter.toJson(writer, value_.promoPeriod)
        writer.name("promo_available")
        booleanAdapter.toJson(writer, value_.promoAvailable)
        writer.name("promo_price")
        // When promoPrice is null, the writer gets a null value; whether the key then appears
        // depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.promoPrice)
        writer.name("promo_description")
        stringAdapter.toJson(writer, value_.promoDescription)
        writer.name("advantages")
        listOfAdvantagesParserAdapter.toJson(writer, value_.advantages)
        writer.name("short_promo_text")
        stringAdapter.toJson(writer, value_.shortPromoText)
        writer.name("text_under_button")
        stringAdapter.toJson(writer, value_.textUnderButton)
        writer.name("sort")
        intAdapter.toJson(writer, value_.sort)
        // Closes the object opened above; fields are written strictly between beginObject and
        // endObject.
        writer.endObject()
    }
}
