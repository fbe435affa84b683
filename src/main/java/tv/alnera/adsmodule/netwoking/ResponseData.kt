package tv.alnera.adsmodule.netwoking

/**
 * An answer that was not a success: its HTTP code and body.
 */
data class ResponseData(
    val code: Int,
    val message: String
)
