/*
 * Request parameters tz, limit and region, with id defaulting to 0.
 */
package alnera.ru.common.models.playlist

import org.json.JSONArray

data class RequestChannelData (
    val id: Long = 0,
    val tz: Int,
    val limit: Int,
    val region: Int
) {
    /**
     * Null until assigned, and excluded from equals and hashCode because it is declared outside
     * the constructor.
     */
    var subsMap: Map<String, JSONArray>? = null
}
