/*
 * Immutable holder of a mute status code, a day count and a repeat flag.
 */
package tv.alnera.stb.Data

data class MuteModeData(
    val muteStatus: Int,
    val days: Int,
    val repeat: Boolean
)
