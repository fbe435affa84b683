package ru.alnera.ads.slots.midroll.manifestparser.tools

import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType

object CueDeterminator {

    /**
     * The cue type of a splice_insert's unique program id: 1 regional, 3 federal, any other id
     * kept as Undefined.
     */
    fun getCueType(uniqueProgramId: Int): CueType =
        when (uniqueProgramId) {
            CueType.Regional.uniqueProgramId -> CueType.Regional
            CueType.Federal.uniqueProgramId -> CueType.Federal
            else -> CueType.Undefined(uniqueProgramId)
        }
}
