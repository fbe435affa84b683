/*
 * Converts TrackingDto to and from a JSON object with the keys heartbeat_period_sec,
 * ad_tracking_failed_sending_frequency and events, handing each value to an adapter obtained from
 * the given Moshi instance. fromJson accepts the keys in any order and skips unknown ones. It
 * records in mask0 whether the frequency key appeared. If it did, the public constructor is
 * called. If not, a reflective Kotlin default-argument constructor is used, and it is cached in
 * constructorRef. toJson always writes all three keys in a fixed order.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackingDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TrackingDto>() {
    /**
     * selectName returns a name's index in this list (0, 1, 2), or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("heartbeat_period_sec",
            "ad_tracking_failed_sending_frequency", "events")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "heartbeatPeriod")

    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(),
            "adTrackingFailedSendingFrequency")

    private val eventsDtoAdapter: JsonAdapter<EventsDto> = moshi.adapter(EventsDto::class.java,
            emptySet(), "events")

    @Volatile
    private var constructorRef: Constructor<TrackingDto>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("TrackingDto").append(')') }

    override fun fromJson(reader: JsonReader): TrackingDto {
        var heartbeatPeriod: Long? = null
        var adTrackingFailedSendingFrequency: Long? = null
        var events: EventsDto? = null
        // Starts with every bit set; only bit 1, the frequency's parameter slot, is ever cleared
        // below.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null here throws unexpectedNull; an absent key is caught
                    // later as missingProperty.
                    heartbeatPeriod = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("heartbeatPeriod",
                                    "heartbeat_period_sec", reader)}
                1 -> {
                    // A JSON null is accepted and still counts as supplied, so the constructor
                    // receives null rather than its default.
                    adTrackingFailedSendingFrequency = nullableLongAdapter.fromJson(reader)
                    // Clear bit 1: the optional parameter was supplied
                    mask0 = mask0 and 0xfffffffd.toInt()}
                2 -> {
                    events = eventsDtoAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("events", "events", reader)}
                -1 -> {

                    reader.skipName()
                    reader.skipValue()}
            }
        }
        reader.endObject()
        // Example: frequency present gives -1 and 0xfffffffd = 0xfffffffd, so this branch runs;
        // frequency absent leaves mask0 at -1, so the else branch runs.
        if (mask0 == 0xfffffffd.toInt()) {
            return TrackingDto(
                    heartbeatPeriod ?: throw Util.missingProperty("heartbeatPeriod",
                            "heartbeat_period_sec", reader),
                    adTrackingFailedSendingFrequency,
                    events ?: throw Util.missingProperty("events", "events", reader)
            )
        } else {
            // The lookup runs only while the field is null; the volatile field makes a constructor
            // stored by one thread visible to later calls on others.
            val localConstructor: Constructor<TrackingDto> = this.constructorRef ?:
                    TrackingDto::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        Long::class.javaObjectType, EventsDto::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            // mask0 with bit 1 still set makes the constructor use TrackingDto's own default for
            // the frequency; the trailing null fills the default-constructor marker parameter.
            return localConstructor.newInstance(
                    heartbeatPeriod ?: throw Util.missingProperty("heartbeatPeriod",
                            "heartbeat_period_sec", reader),
                    adTrackingFailedSendingFrequency,
                    events ?: throw Util.missingProperty("events", "events", reader),
                    mask0,
                    null
            )}
        }

    override fun toJson(writer: JsonWriter, value_: TrackingDto?) {
        if (value_ == null) {
            // Non-null input is required; callers wanting null output must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("heartbeat_period_sec")
        longAdapter.toJson(writer, value_.heartbeatPeriod)
        writer.name("ad_tracking_failed_sending_frequency")
        // A null frequency is still passed to the writer under its key rather than the key being
        // left out.
        nullableLongAdapter.toJson(writer, value_.adTrackingFailedSendingFrequency)
        writer.name("events")
        eventsDtoAdapter.toJson(writer, value_.events)
        writer.endObject()
    }
}
