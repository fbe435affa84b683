/*
 * Builds, without applying, track-selector parameters that switch subtitles on or off and set the
 * preferred subtitle languages. The result takes effect only after the caller sets it on the
 * selector.
 */
package tv.alnera.stb.VideoPlayer.ExoVideoPlayer

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

object ExoPlayerSubtitles {

    fun getTrackSelectorParameters(
            isEnable: Boolean,
            defaultTrackSelector: DefaultTrackSelector,
            player: ExoPlayer,
            languages: Array<String>
    ): DefaultTrackSelector.Parameters {

        val mappedTrackInfo = defaultTrackSelector.currentMappedTrackInfo
        // When nothing is mapped yet, this counts as zero renderers, so the current parameters
        // come back unchanged.
        val rendererCount = mappedTrackInfo?.rendererCount ?: 0
        val result = 0 until rendererCount
        // map is inline, so the return inside it leaves the whole function: only the first text
        // renderer is changed. With no languages, the parameters are left unchanged.
        result.filter { player.getRendererType(it) == C.TRACK_TYPE_TEXT }
                .map { rendererIndex ->
                    if (languages.isNotEmpty()) {
                        val localParameters = defaultTrackSelector.buildUponParameters()
                                .setRendererDisabled(rendererIndex, !isEnable)
                                .setPreferredTextLanguages(*languages)
                                .clearSelectionOverrides(rendererIndex)
                                .build()
                        return localParameters
                    }
                }
        return defaultTrackSelector.parameters
    }
}
