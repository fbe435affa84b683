/*
 * Tells cue kinds apart by program id: Regional and Federal have fixed ids, and Undefined holds
 * any other id, -1 by default.
 */
package ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums

sealed class CueType {
    abstract val uniqueProgramId: Int // 1 - regional, 3 - federal

    data object Regional : CueType() {
        override val uniqueProgramId: Int = 1
    }
    data class Undefined(override val uniqueProgramId: Int = -1) : CueType()
    data object Federal : CueType() {
        override val uniqueProgramId: Int = 3
    }
}
