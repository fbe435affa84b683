/*
 * Manifest kinds; ManifestManager reads cues only for HLS_MANIFEST.
 */
package ru.alnera.ads.slots.midroll.manifestparser.enums

enum class ManifestTypes {
    HLS_MANIFEST,
    DASH_MANIFEST,
    UNSUPPORTED
}
