/*
 * Wraps an optional list of watched items under the "playlist" key.
 */
package alnera.ru.api.request.vod.viewhistory

import com.squareup.moshi.Json

data class ViewHistoryParser(
    @Json(name = "playlist")
    val playlist: List<ViewItemHistoryParser>?
)
