/*
 * Holds a Tracking list and returns the content of the first entry whose event equals the given
 * name, or null for an empty list or no match.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName

data class TrackingEvents(
    @SerializedName(value = "Tracking")
    val tracking: List<Tracking>
) {

    fun getTrackingUrl(eventName: String): String? {
        return if (tracking.isEmpty()) null else {
            val list = mutableListOf<Tracking>().apply {
                tracking.forEach { currentTrack ->
                    if (currentTrack.event == eventName) {
                        add(currentTrack)
                    }
                }
            }
            if (list.isNotEmpty()) list[0].content else null
        }
    }
}
