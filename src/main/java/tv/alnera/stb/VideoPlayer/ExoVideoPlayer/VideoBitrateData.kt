/*
 * Pairs a video format's index in its track group with its pixel height.
 */
package tv.alnera.stb.VideoPlayer.ExoVideoPlayer

data class VideoBitrateData(val id: Int, val height: Int)
