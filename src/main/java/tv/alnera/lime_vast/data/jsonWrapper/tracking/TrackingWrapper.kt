/*
 * Holds tracking events in one of two shapes, a typed list or a raw Gson map, and getTrackingValue
 * looks up an event's URL content in whichever is set. If a map is present it wins, and the list
 * is then never consulted.
 */
package tv.alnera.lime_vast.data.jsonWrapper.tracking

import com.google.gson.annotations.JsonAdapter
import com.google.gson.internal.LinkedTreeMap
import tv.alnera.lime_vast.utils.TrackingDeserializer

@JsonAdapter(TrackingDeserializer::class)
data class TrackingWrapper(
    var trackingList: List<MappedTracking>? = null,
    var trackingMap: LinkedTreeMap<String, List<LinkedTreeMap<String, String>?>>? = null
) {
    fun getTrackingValue(event: String): String? {

        // The map keeps its entries under "TrackingEvents", or under "Tracking" when that key is
        // missing.
        return if (trackingMap != null) {
            var neededList: List<LinkedTreeMap<String, String>?>? =
                trackingMap?.get("TrackingEvents")
            if (neededList == null) {
                neededList = trackingMap?.get("Tracking")
            }
            findEventInMap(event, neededList)
        } else trackingList?.let { findEventInList(event, it) }
    }

    /**
     * The first entry with a matching event wins, even if its content is null or empty, unlike the
     * map search.
     */
    private fun findEventInList(event: String, list: List<MappedTracking>): String? {
        for (i in list.indices) {
            if (list[i].event == event) return list[i].content
        }
        return null
    }

    /**
     * A null or empty list, or null elements within it, give no match rather than an error.
     */
    private fun findEventInMap(
        event: String,
        list: List<LinkedTreeMap<String, String>?>?
    ): String? {
        list?.let {
            if (it.isNotEmpty()) {
                for (i in it.indices) {
                    // This is an exact event match. Entries with
                    // empty content are skipped.
                    if (it[i]?.get("event") == event && it[i]?.get("content")
                            ?.isNotEmpty() == true
                    ) {
                        return it[i]?.get("content")
                    }
                }
            }
        }
        return null
    }
}
