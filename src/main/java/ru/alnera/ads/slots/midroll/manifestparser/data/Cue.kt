/*
 * Describes one ad cue: its type, id, wait before it starts, length and the program time when its
 * signal appeared. Because the wait is left out of equality, the same cue found again at a later
 * player position compares equal.
 */
package ru.alnera.ads.slots.midroll.manifestparser.data

import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType

data class Cue (
    val cueType: CueType = CueType.Undefined(),
    val cueId: String = "",
    val delayToStart: Long = 0L,
    val cueDuration: Long = 0L,
    val startProgramTime: Long = 0L // время, в которое появился сигнал
) {
    // delayToStart is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Cue) return false
        return cueType == other.cueType && cueId == other.cueId &&
            cueDuration == other.cueDuration && startProgramTime == other.startProgramTime
    }

    /**
     * Combines exactly the fields that equals compares, so equal cues hash alike.
     */
    override fun hashCode(): Int {
        var result = cueType.hashCode()
        result = 31 * result + cueId.hashCode()
        result = 31 * result + cueDuration.hashCode()
        result = 31 * result + startProgramTime.hashCode()
        return result
    }
}
