/*
 * Holds an Int muteStatus, a day count and a repeat flag.
 */
package alnera.ru.common.models.mute

data class MuteModeData(
    val muteStatus: Int,
    val days: Int,
    val repeat: Boolean
)
