/*
 * Connects the Yandex instream ad SDK to an ExoPlayer shown in the given PlayerView. The SDK
 * drives it through the InstreamAdPlayer calls: prepareAd loads the ad's media URL into a source
 * chosen by content type, and skipAd and releaseAd stop playback. As a Player.Listener, the class
 * turns ExoPlayer state and playing changes back into SDK listener events and into the app's own
 * AdPlayerCallback. Per-ad flags (started, skipped, quartiles sent) are reset in prepareAd and
 * updated from player callbacks. A CountDownTimer restarted on every resume reports quartile
 * progress.
 */
package ru.alnera.ads.ad.players.yandex

import android.content.Context
import android.net.Uri
import android.os.CountDownTimer
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayerListener
import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError
import com.yandex.mobile.ads.video.playback.model.VideoAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.alnera.ads.utils.AdsLogger

@Suppress("TooManyFunctions", "DEPRECATION")
class YandexVideoAdPlayer(
    private val context: Context,
    private val playerView: PlayerView,
    private val adVolume: Float
) : InstreamAdPlayer, Player.Listener {
    /**
     * Decoder fallback is enabled and extension renderers are allowed. The selector keeps the
     * default decoder list for every MIME type except H.264, where the order is reversed so the
     * last decoder the default selector lists is tried first.
     */
    private val player: ExoPlayer = ExoPlayer
        .Builder(context)
        .setRenderersFactory(DefaultRenderersFactory(context)
            .setEnableDecoderFallback(true)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            .setMediaCodecSelector { mimeType, requiresSecureDecoder, requiresTunnelingDecoder ->
                var decoderInfos =
                    MediaCodecSelector.DEFAULT.getDecoderInfos(
                        mimeType,
                        requiresSecureDecoder,
                        requiresTunnelingDecoder
                    )
                // For AVC the decoder list is tried in reverse order
                if (MimeTypes.VIDEO_AVC == mimeType) {
                    // The list is copied before reversing, so the list returned by the default
                    // selector is not changed in place.
                    val reverseList = ArrayList(decoderInfos)
                    reverseList.reverse()
                    decoderInfos = reverseList
                }
                decoderInfos
            })
        .build()

    /**
     * Separates the first start of an ad from later resumes. It is cleared by prepareAd, by the
     * ended handling and by errors.
     */
    private var mAdStarted: Boolean = false
    private var mAdLaunched: Boolean = false
    /**
     * Starts at 0, which is none of ExoPlayer's state constants (IDLE is 1), so the first reported
     * state always counts as a change.
     */
    private var mPreviousPlaybackState = 0
    /**
     * Set by skipAd and cleared by prepareAd. While it is set, any change in playing state is
     * reported as completion instead of pause or resume.
     */
    private var isSkipped: Boolean = false

    private var videoAd: VideoAd? = null

    private var quartileTimer: CountDownTimer? = null
    /**
     * These flags make each quartile callback fire once per ad, even though the timer is rebuilt
     * on every resume.
     */
    private var isFirstQuatileSended = false
    private var isMidQuatileSended = false
    private var isThirdQuatileSended = false
    private var isEndQuatileSended = false

    private var adPlayerCallback: AdPlayerCallback? = null
    private var instreamAdPlayerListener: InstreamAdPlayerListener? = null

    /**
     * The listener is attached before the view gets the player. The view must already have layout
     * params, because they are changed in place to fill the parent.
     */
    init {
        player.addListener(this)
        playerView.player = player
        playerView.useController = false
        playerView.layoutParams =
            playerView.layoutParams.apply {
                width = MATCH_PARENT
                height = MATCH_PARENT
            }
    }

    /**
     * Releases the player and the timer, then reports the current ad as completed to the SDK
     * listener through the ended handling.
     */
    fun destroy() {
        player.release()
        quartileTimer?.cancel()

        onPlayerComplete()
    }

    /**
     * After a skip, the stop makes isPlaying false, and that change goes to completion rather than
     * pause.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (!isSkipped) {
            if (isPlaying) {
                onResumePlayback()
            } else {
                onPausePlayback()
            }
        } else {
            onPlayerComplete()
        }
    }

    /**
     * The SDK gets onAdStarted on the first play after prepare and onAdResumed afterwards. The app
     * callback gets onAdStarted on every resume.
     */
    private fun onResumePlayback() {
        instreamAdPlayerListener?.let { listener ->
            videoAd?.let { ad ->
                if (mAdStarted) {
                    listener.onAdResumed(ad)
                } else {
                    listener.onAdStarted(ad)
                }
            }
        }

        adPlayerCallback?.onAdStarted()

        mAdStarted = true
        mAdLaunched = true
        // The quartile timer is rebuilt from the current position, so time already played is not
        // counted twice.
        startTimer(player.duration)
    }

    /**
     * Cancelling here freezes quartile progress until the next resume rebuilds the timer.
     */
    private fun onPausePlayback() {
        quartileTimer?.cancel()
        videoAd?.let { ad ->
            instreamAdPlayerListener?.onAdPaused(ad)
        }
    }

    private fun onPlayerComplete() {
        onEndedState()
    }

    /**
     * This deprecated callback forwards the state, which is handled only when it differs from the
     * last one seen. A repeated state therefore does not trigger the ready or ended handling again.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        onPlaybackStateChanged(playbackState)
    }

    /**
     * Only READY and ENDED are acted on. BUFFERING and IDLE still update the stored state, so a
     * later return to READY counts as a change.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (mPreviousPlaybackState == playbackState) {
            return
        }
        mPreviousPlaybackState = playbackState
        when (playbackState) {
            Player.STATE_READY -> {
                onReadyState()
            }

            Player.STATE_ENDED -> {
                onEndedState()
            }

            else -> {}
        }
    }

    /**
     * Prepared is reported only before the ad has started, so rebuffering mid-ad does not report
     * it again.
     */
    private fun onReadyState() {
        videoAd?.takeIf { !mAdStarted }?.let { ad ->
            instreamAdPlayerListener?.onAdPrepared(ad)
        }
    }

    /**
     * Clearing the started flag means a later play of the same ad reports onAdStarted again, not
     * resumed.
     */
    private fun onEndedState() {
        mAdStarted = false
        videoAd?.let { ad ->
            instreamAdPlayerListener?.onAdCompleted(ad)
        }

        quartileTimer?.cancel()
    }

    /**
     * Every playback error reaches the SDK with reason UNKNOWN. The app callback gets the message,
     * which may be null.
     */
    override fun onPlayerError(error: PlaybackException) {
        mAdStarted = false
        videoAd?.let { ad ->
            instreamAdPlayerListener?.onError(
                ad, InstreamAdPlayerError(
                    InstreamAdPlayerError.Reason.UNKNOWN,
                    error
                )
            )
        }

        adPlayerCallback?.onShowError(error.message)

        quartileTimer?.cancel()
    }

    fun setAdPlayerCallback(adPlayerCallback: AdPlayerCallback?) {
        this.adPlayerCallback = adPlayerCallback
    }

    // Counts down the ad duration and reports quartile progress to the callback
    private fun startTimer(duration: Long) {
        quartileTimer?.cancel()
        // The timer runs only for the remaining time, but elapsed is measured against the full
        // duration. Example: duration 20000 ms, resumed at 8000 ms. The countdown is 12000 ms, and
        // a tick at 11000 remaining gives elapsed 9000, which passes the first quartile (5000) but
        // not the midpoint (10000).
        quartileTimer = object : CountDownTimer(duration - player.currentPosition, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val elapsed = duration - millisUntilFinished
                if (!isFirstQuatileSended && elapsed >= duration / 4) {
                    isFirstQuatileSended = true
                    adPlayerCallback?.onAdFirstQuatile()
                }
                if (!isMidQuatileSended && elapsed >= duration / 2) {
                    isMidQuatileSended = true
                    adPlayerCallback?.onAdMidQuartile()
                }
                if (!isThirdQuatileSended && elapsed >= duration * 3 / 4) {
                    isThirdQuatileSended = true
                    adPlayerCallback?.onAdThirdQuatile()
                }
            }

            // The end quartile comes from the countdown reaching zero, independent of the player's
            // ENDED state.
            override fun onFinish() {
                if (!isEndQuatileSended) {
                    isEndQuatileSended = true
                    adPlayerCallback?.onAdEndQuatile()
                }
            }
        }.start()
    }

    //region Public MediaPlayer-like methods, proxied for player
    fun getDuration(): Long {
        return player.duration
    }

    /**
     * The player is read on the main dispatcher, so background coroutines can query the remaining
     * time.
     */
    suspend fun getRemainDuration(): Long {
        return withContext(Dispatchers.Main) {
            player.duration - player.currentPosition
        }
    }

    /**
     * Clearing playWhenReady also keeps the player from starting on its own once buffering
     * finishes.
     */
    fun pause() {
        player.playWhenReady = false
        player.pause()
    }

    fun play() {
        player.playWhenReady = true
        player.play()
    }

    fun resume() {
        play()
    }
    //endregion

    override fun getAdDuration(videoAd: VideoAd): Long {
        // The SDK queries ignore the videoAd argument and report the single shared player.
        return player.duration
    }

    override fun getAdPosition(videoAd: VideoAd): Long {
        return player.currentPosition
    }

    override fun getVolume(videoAd: VideoAd): Float {
        return player.volume
    }

    override fun isPlayingAd(videoAd: VideoAd): Boolean {
        return player.isPlaying
    }

    override fun pauseAd(videoAd: VideoAd) {

    }

    override fun playAd(videoAd: VideoAd) {
        // playAd only applies the configured volume; playback is started through play or resume.
        setVolume(videoAd, adVolume)
    }

    override fun prepareAd(videoAd: VideoAd) {
        // Per-ad state is reset before loading. The last playback state is not reset, so a
        // repeated state from the previous ad is still skipped.
        isSkipped = false
        mAdStarted = false
        isFirstQuatileSended = false
        isMidQuatileSended = false
        isThirdQuatileSended = false
        isEndQuatileSended = false
        this.videoAd = videoAd
        val dataSourceFactory = DefaultDataSourceFactory(playerView.context)

        val videoUri = Uri.parse(videoAd.mediaFile.url)
        val mediaItem = MediaItem.Builder().setUri(videoUri).build()

        val mediaSource: MediaSource = createMediaSourceByTypeUrl(
            videoUri,
            mediaItem,
            dataSourceFactory
        )

        // Prepare the player with the media source.
        player.prepare(mediaSource)

    }

    /**
     * The type is inferred from the URI alone, for example a .m3u8 path gives HLS. DASH,
     * SmoothStreaming and HLS get adaptive sources; everything else, RTSP included, falls back to
     * a progressive source.
     */
    private fun createMediaSourceByTypeUrl(
        uri: Uri,
        mediaItem: MediaItem,
        dataSourceFactory: DataSource.Factory
    ): MediaSource {
        return when (Util.inferContentType(uri, null)) {
            C.TYPE_DASH ->
                DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)

            C.TYPE_SS ->
                SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)

            C.TYPE_HLS ->
                HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)

            C.TYPE_OTHER ->
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)

            C.TYPE_RTSP ->
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)

            else ->
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
        }
    }

    override fun releaseAd(videoAd: VideoAd) {
        // Stops playback and quartile reporting but leaves the per-ad flags for the next prepareAd
        // to reset.
        player.stop()
        quartileTimer?.cancel()
    }

    override fun resumeAd(videoAd: VideoAd) {
    }

    override fun setInstreamAdPlayerListener(instreamAdPlayerListener: InstreamAdPlayerListener?) {
        this.instreamAdPlayerListener = instreamAdPlayerListener
    }

    override fun setVolume(videoAd: VideoAd, volume: Float) {
        AdsLogger.d("ads_yandex_video_player", "setVolume $volume")
        // Only muting is passed through as given. Any nonzero request is replaced by adVolume, so
        // setVolume(0.5) with adVolume 0.8 sets 0.8.
        if (volume == 0f) {
            player.volume = volume
        } else {
            player.volume = adVolume
        }
    }

    /**
     * This marks the ad as skipped and stops playback. Completion is reported on the next change
     * in playing state.
     */
    override fun skipAd(videoAd: VideoAd) {
        // The flag is set before stop, so the playing change caused by stop is handled as
        // completion.
        isSkipped = true
        instreamAdPlayerListener?.onAdSkipped(videoAd)
        player.stop()
    }

    override fun stopAd(videoAd: VideoAd) {
        // Only notifies the SDK listener; playback and the timer are left as they are.
        instreamAdPlayerListener?.onAdStopped(videoAd)
    }

    fun getAdPlayerCallback(): AdPlayerCallback? {
        return adPlayerCallback
    }

    /**
     * Lets the app follow ad progress: start, the quartiles reached by the timer, and errors.
     */
    interface AdPlayerCallback {
        fun onAdStarted()
        fun onAdFirstQuatile()
        fun onAdMidQuartile()
        fun onAdThirdQuatile()
        fun onAdEndQuatile()
        fun onLoadingTooLong()
        fun onShowError(error: String?)
    }
}
