/*
 * Plays IMA video ads through an ExoPlayer rendered into the given PlayerView and turns ExoPlayer
 * events into IMA VideoAdPlayer callbacks. loadAd only stores the media info. playAd either builds
 * a new player for it or, after pauseAd, resumes the existing one. While an ad plays, a
 * main-looper Handler polls getAdProgress once per second and sends the result to every callback.
 * pauseAd and stopAd stop that polling. If the position drops to zero while the ad is not paused,
 * the last saved position is reported and the ad is paused.
 */
package ru.alnera.ads.ad.players.ima

import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import ru.alnera.ads.utils.AdsLogger

private const val FLOAT_VOLUME_PERCENT = 100.0f
private const val IMA_PLAYER_LOG = "ads_ima_video_player"
private const val DELAY_TIMER = 1000L

internal class ImaVideoAdPlayer(

    private val playerControlView: PlayerView,
    private val adVolume: Float
): VideoAdPlayer {

    /**
     * Every event goes to each entry in insertion order; adding the same callback twice makes it
     * receive each event twice.
     */
    private val videoAdPlayerCallbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()
    private var exoPlayer: ExoPlayer? = null
    /**
     * Only loadAd sets this, and every callback reads it instead of the adMediaInfo argument, so
     * loadAd must run before playAd or pauseAd or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadedAdMediaInfo: AdMediaInfo
    /**
     * Picks the playAd branch: false builds a fresh player, true resumes the current one.
     */
    private var isPaused = false
    /**
     * Last non-zero playback position in milliseconds, used for seeking on resume and as a
     * fallback progress value.
     */
    private var savedAdPosition = 0
    /**
     * Ad length in milliseconds, filled in on STATE_READY; playAd does not reset it, so before
     * that a previous ad's value or 0 is reported.
     */
    private var adDuration = 0
    /**
     * Non-null exactly while a progress poll is scheduled; stopAdTracking clears it.
     */
    private var timer: Handler? = null


    override fun addCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        videoAdPlayerCallbacks.add(videoAdPlayerCallback)
    }

    override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
        loadedAdMediaInfo = adMediaInfo
    }

    override fun pauseAd(adMediaInfo: AdMediaInfo) {
        stopAdTracking()
        isPaused = true
        exoPlayer?.pause()
        videoAdPlayerCallbacks.forEach { it.onPause(loadedAdMediaInfo) }
    }

    override fun playAd(adMediaInfo: AdMediaInfo) {
        if (!isPaused) {
            // Drops any previous player before a new one replaces it.
            exoPlayer?.release()
            savedAdPosition = 0
            val adPlayer = ExoPlayer.Builder(playerControlView.context).build()
            exoPlayer = adPlayer.apply {
                val mediaItem = MediaItem.fromUri(Uri.parse(adMediaInfo.url))
                val mediaSource = ProgressiveMediaSource.Factory(DefaultDataSourceFactory(playerControlView.context, "ad player")).createMediaSource(mediaItem)
                setMediaSource(mediaSource)
            }

            playerControlView.setPlayer(exoPlayer)

            exoPlayer?.addListener(object : com.google.android.exoplayer2.Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_IDLE -> {

                        }

                        Player.STATE_BUFFERING -> {

                        }

                        Player.STATE_READY -> {
                            // C.TIME_UNSET or real length in ms, narrowed to Int.
                            adDuration = adPlayer.duration.toInt()
                        }

                        Player.STATE_ENDED -> {
                            // Clearing the saved position keeps getAdProgress from treating a
                            // later zero position as an unexpected drop.
                            savedAdPosition = 0
                            videoAdPlayerCallbacks.forEach { it.onEnded(loadedAdMediaInfo) }
                        }

                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    videoAdPlayerCallbacks.forEach { it.onError(loadedAdMediaInfo) }
                }
            })

            exoPlayer?.playWhenReady = true
            exoPlayer?.prepare()
            // IMA volume 0–100 is scaled back to ExoPlayer's 0–1 range, e.g. 50 becomes 0.5f.
            exoPlayer?.volume = getVolume() / FLOAT_VOLUME_PERCENT
            exoPlayer?.play()

            videoAdPlayerCallbacks.forEach { it.onPlay(loadedAdMediaInfo) }
            startAdTracking()
        } else {
            isPaused = false

            exoPlayer?.let { player ->
                if (savedAdPosition > 0) {
                    // Restores where progress polling last saw the ad before resuming.
                    player.seekTo(savedAdPosition.toLong())
                }
                player.volume = getVolume() / FLOAT_VOLUME_PERCENT
                player.play()
            }

            videoAdPlayerCallbacks.forEach { it.onResume(loadedAdMediaInfo) }
            startAdTracking()
        }
    }

    override fun getVolume(): Int {
        AdsLogger.d(IMA_PLAYER_LOG, "setVolume $adVolume")
        // Converts the 0–1 constructor value to IMA's 0–100 scale, truncating: 0.555f gives 55.
        return (adVolume * 100).toInt()
    }

    override fun getAdProgress(): VideoProgressUpdate {
        val position = exoPlayer?.currentPosition ?: 0L

        // A zero reading does not overwrite the saved position, so it survives a player reset.
        if (position != 0L) savedAdPosition = position.toInt()
        // Position dropped to zero while not paused: report the saved one and pause the ad
        val finalPosition = if (savedAdPosition != 0 && position == 0L && !isPaused) {
            // Example: saved 12000, player reports 0, not paused, so 12000 is returned. pauseAd
            // then stops tracking and fires onPause.
            savedAdPosition.toLong().also { pauseAd(loadedAdMediaInfo) }
        } else {
            position
        }
        return VideoProgressUpdate(finalPosition, adDuration.toLong())
    }

    override fun release() {
        exoPlayer?.release()
        stopAdTracking()
    }

    override fun removeCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        videoAdPlayerCallbacks.remove(videoAdPlayerCallback)
    }

    override fun stopAd(adMediaInfo: AdMediaInfo) {
        stopAdTracking()
        // Clearing the flag makes the next playAd build a new player instead of resuming.
        isPaused = false
        exoPlayer?.stop()
    }

    private fun startAdTracking() {
        // Prevents a second self-reposting loop when playAd runs while polling is already active.
        if (timer != null) return

        timer = Handler(Looper.getMainLooper()).apply { postDelayed({ timerRunnable() }, DELAY_TIMER) }
    }

    private fun timerRunnable() {
        notifyImaSdkAboutAdProgress(getAdProgress())
        // If getAdProgress just paused the ad, timer is null here, so no further poll is
        // scheduled.
        timer?.postDelayed({ timerRunnable() }, DELAY_TIMER)
    }

    private fun notifyImaSdkAboutAdProgress(adProgress: VideoProgressUpdate) {
        videoAdPlayerCallbacks.forEach { it.onAdProgress(loadedAdMediaInfo, adProgress) }
    }

    private fun stopAdTracking() {
        timer?.removeCallbacksAndMessages(null)
        timer = null
    }

}
