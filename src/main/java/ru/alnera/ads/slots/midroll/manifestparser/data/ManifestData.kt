package ru.alnera.ads.slots.midroll.manifestparser.data

/**
 * The player's current manifest (HlsManifest, DashManifest or anything else) and its position in
 * ms.
 */
data class ManifestData(
    val manifest: Any?,
    val playerPosition: Long
)
