/*
 * Kinds of ad playback failure; UNDEFINED is the only one defined.
 */
package ru.alnera.ads.ad.enums

enum class PlayErrors {
    UNDEFINED
}
