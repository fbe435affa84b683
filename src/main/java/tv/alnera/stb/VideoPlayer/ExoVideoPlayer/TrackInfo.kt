/*
 * Takes a one-time snapshot, at construction, of subtitle languages and video heights from the
 * player's current mapped tracks. It walks every renderer and sends text renderers to getLanguages
 * and video renderers to getVideoQualities. It is never refreshed, so a new instance is needed
 * after the tracks change. Any failure, such as a selector that is not a DefaultTrackSelector or
 * no mapped info, prints the stack trace and resets languages.
 */
package tv.alnera.stb.VideoPlayer.ExoVideoPlayer

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.MimeTypes

class TrackInfo(player: ExoPlayer) {

    var languages: MutableList<String> = ArrayList()
        private set
    val videoBitrates: MutableList<VideoBitrateData> = ArrayList()

    init {
        try {
            val trackSelector = player.trackSelector
            val trackInfo = (trackSelector as DefaultTrackSelector).currentMappedTrackInfo
            for (i in 0 until trackInfo!!.rendererCount) {

                if (player.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                    getLanguages(trackInfo.getTrackGroups(i))
                }
                if (player.getRendererType(i) == C.TRACK_TYPE_VIDEO ) {
                    getVideoQualities(trackInfo.getTrackGroups(i))
                }
            }
        } catch (error: Exception) {
            error.printStackTrace()
            // Only languages is reset. videoBitrates is a val, so entries added before the failure
            // stay.
            languages = ArrayList()
        }
    }
    private fun getLanguages(trackGroupArray: TrackGroupArray?) {
        if (trackGroupArray == null || trackGroupArray.length <= 0) {
            return
        }
        for (i in 0 until trackGroupArray.length) {
            val mediaTrackGroup = trackGroupArray[i]
            for (j in 0 until mediaTrackGroup.length) {
                val format = mediaTrackGroup.getFormat(j)
                // Only WebVTT and TTML subtitles count. A language found in several groups is
                // added once per occurrence.
                if (format.sampleMimeType == MimeTypes.TEXT_VTT || format.sampleMimeType == MimeTypes.APPLICATION_TTML) {
                    val language = format.language
                    if (language != null) {
                        languages.add(language)
                    }
                }
            }
        }
    }

    private fun getVideoQualities(trackGroupArray: TrackGroupArray?) {
        if (trackGroupArray == null || trackGroupArray.length <= 0) {
            return
        }

        for (i in 0 until trackGroupArray.length) {
            val mediaTrackGroup = trackGroupArray[i]
            for (j in 0 until mediaTrackGroup.length) {
                val format = mediaTrackGroup.getFormat(j)
                // The id is the index within its own group, so ids repeat across groups. The
                // height may be -1 when unknown.
                videoBitrates.add(VideoBitrateData(j, format.height))
            }
        }
    }
}
