/*
 * Gson adapter for tracking data. Arrays go back to the context one item at a time, while objects
 * are walked here into plain string maps.
 */
package tv.alnera.lime_vast.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.internal.LinkedTreeMap
import tv.alnera.lime_vast.data.jsonWrapper.tracking.MappedTracking
import tv.alnera.lime_vast.data.jsonWrapper.tracking.TrackingWrapper
import java.lang.reflect.Type

/**
 * A list of tracking entries becomes trackingList. An object (the "TrackingEvents" element) becomes
 * trackingMap: each child name with its entries, a single entry taken as a list of one.
 */
class TrackingDeserializer : JsonDeserializer<TrackingWrapper> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): TrackingWrapper {
        if (json.isJsonArray) {
            // Each item goes through the context, so whatever adapter Gson holds for
            // MappedTracking shapes it.
            return TrackingWrapper(trackingList = json.asJsonArray.map { context.deserialize<MappedTracking>(it, MappedTracking::class.java) })
        }
        val map = LinkedTreeMap<String, List<LinkedTreeMap<String, String>?>>()
        // A primitive or null root skips this block and yields an empty trackingMap instead of
        // throwing.
        if (json.isJsonObject) {
            json.asJsonObject.entrySet().forEach { (name, value) ->
                val entries = if (value.isJsonArray) value.asJsonArray.toList() else listOf(value)
                // An entry that is not an object, such as a bare URL string, becomes null but
                // keeps its position in the list.
                map[name] = entries.map { entry ->
                    if (!entry.isJsonObject) null
                    else LinkedTreeMap<String, String>().apply {
                        // Only primitive attributes are kept, as strings; nested objects, arrays
                        // and JSON nulls are dropped. For example, {event: start, content: u}
                        // gives event=start and content=u.
                        entry.asJsonObject.entrySet().forEach { (k, v) -> if (v.isJsonPrimitive) put(k, v.asString) }
                    }
                }
            }
        }
        return TrackingWrapper(trackingMap = map)
    }
}
