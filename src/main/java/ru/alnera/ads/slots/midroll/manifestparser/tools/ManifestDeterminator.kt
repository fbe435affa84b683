/*
 * Maps a parsed manifest object to its ManifestTypes value by its runtime type.
 */
package ru.alnera.ads.slots.midroll.manifestparser.tools

import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.hls.HlsManifest
import ru.alnera.ads.slots.midroll.manifestparser.enums.ManifestTypes

object ManifestDeterminator {

    /**
     * Checks HlsManifest before DashManifest, and null or any other object gives UNSUPPORTED.
     */
    fun getManifestType(manifest: Any?): ManifestTypes =
        when (manifest) {
            is HlsManifest  -> ManifestTypes.HLS_MANIFEST
            is DashManifest -> ManifestTypes.DASH_MANIFEST
            else            -> ManifestTypes.UNSUPPORTED
        }

}
