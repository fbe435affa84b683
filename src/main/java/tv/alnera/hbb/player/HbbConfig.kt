package tv.alnera.hbb.player

/**
 * Extra query parameters for the overlay page, added to its URL when an ad is shown.
 */
data class HbbConfig(
    val pageParams: Map<String, String> = emptyMap()
)
