package ru.alnera.ads.slots.midroll.manifestparser.managment

import com.google.android.exoplayer2.source.hls.HlsManifest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.alnera.ads.slots.midroll.manifestparser.data.Cue
import ru.alnera.ads.slots.midroll.manifestparser.data.ManifestData
import ru.alnera.ads.slots.midroll.manifestparser.enums.ManifestTypes
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.finder.CueFinder
import ru.alnera.ads.slots.midroll.manifestparser.tools.ManifestDeterminator

/**
 * Finds the next ad break of a manifest with the parser of its type. Only HLS manifests carry
 * cues here; DASH and other manifests give none.
 */
class ManifestManager private constructor(private val manifestType: ManifestTypes) {

    class ManifestFactory(private val manifest: Any?) {
        fun build(): ManifestManager = ManifestManager(ManifestDeterminator.getManifestType(manifest))
    }

    suspend fun parseManifest(manifestData: ManifestData): Cue? =
        when (manifestType) {
            ManifestTypes.HLS_MANIFEST -> withContext(Dispatchers.Default) {
                CueFinder().findCue(manifestData.manifest as HlsManifest, manifestData.playerPosition)
            }
            ManifestTypes.DASH_MANIFEST, ManifestTypes.UNSUPPORTED -> null
        }
}
