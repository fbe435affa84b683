/*
 * Maps channel ids to page URLs, falling back to defaultPageUrl for any id absent from channels.
 */
package tv.alnera.scte35sdk.data.adsdata

data class AVpaidData(
    val defaultPageUrl: String = "https://cdn.example/vpaid.html",
    val channels: Map<String, String> = mapOf()
) {

    fun getVpaidUrl(channelId: String): String {
        return channels.getOrElse(channelId) { defaultPageUrl }
    }
}
