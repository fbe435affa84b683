/*
 * Pairs each cue kind with an integer code; UNDEFINED carries -1.
 */
package ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums

enum class CueTypes(val cueType: Int) {
    FEDERAL(3),
    REGIONAL(1),
    UNDEFINED(-1)
}
