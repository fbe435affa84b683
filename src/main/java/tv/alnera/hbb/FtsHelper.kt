package tv.alnera.hbb

/**
 * Gives the player's current stream time in ms, or null when there is none; Hbb then uses the
 * device time.
 */
fun interface FtsHelper {
    fun getFts(): Long?
}
