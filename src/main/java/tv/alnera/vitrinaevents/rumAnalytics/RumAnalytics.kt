/*
 * Tracks one live-playback session for RUM reporting. initRum fills the fixed fields of a shared
 * RumData and asks the reporter for event templates; the reporter's callback sets the heartbeat
 * period and marks the class loaded. startSendEvents switches channels, ending the previous
 * session and drawing a new session id, then fires first play, which starts a main-thread
 * heartbeat that reposts itself until eventContentEnd removes it. Every event passes through send,
 * which stamps time, timezone and bitrate into the same RumData.
 */
package tv.alnera.vitrinaevents.rumAnalytics

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import java.util.Random
import java.util.TimeZone
import tv.alnera.vitrinaevents.rumAnalytics.data.ParamModeEnum
import tv.alnera.vitrinaevents.rumAnalytics.data.RumData
import tv.alnera.vitrinaevents.rumAnalytics.data.RumEventsEnum
import tv.alnera.vitrinaevents.utils.getEventTimeStamp
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData

/**
 * RUM of live playback: first play, a heartbeat every period of the config, content end. The
 * event templates come from the lime events URL; it counts as initialised once they are loaded.
 */
class RumAnalytics {

    private val reporter = RumAnalyticsReporter()
    private val rumData = RumData()
    private var rumEventsUrl = ""
    private var isRumSet = false
    @Volatile
    private var isLoaded = false
    /**
     * Used until the reporter's callback replaces it.
     */
    private var heartbeatPeriodMsec = 30_000L
    private var isPlaying = false
    private var player: ExoPlayer? = null
    private var startBufferingMsec = 0L
    private val handler = Handler(Looper.getMainLooper())
    private val heartbeat = object : Runnable {
        override fun run() {
            send(RumEventsEnum.HEARTBEAT)
            handler.postDelayed(this, heartbeatPeriodMsec)
        }
    }

    fun initRum(isATV: Boolean, deviceType: String, userId: String, appId: String, region: String?, product: String) {
        rumData.deviceType = deviceType
        rumData.uid = userId
        rumData.applicationId = appId
        rumData.userRegionISO3166_2 = region ?: ""
        rumData.product = product
        rumData.isWebPlayer = false
        isRumSet = true
        // Requests with whatever URL is stored, which is still empty unless setRumEventsUrl ran
        // first; a later setRumEventsUrl requests again.
        requestEvents()
    }

    fun isInitialized() = isLoaded

    fun setRumEventsUrl(url: String) {
        rumEventsUrl = url
        if (isRumSet) requestEvents()
    }

    private fun requestEvents() {
        reporter.requestRumEvents(rumEventsUrl) {
            heartbeatPeriodMsec = it
            isLoaded = true
        }
    }

    fun startSendEvents(channelData: ChannelData, player: ExoPlayer) {
        if (channelData.channelId != rumData.channelData.channelId) {
            eventContentEnd()
            rumData.channelData = channelData
            // A random 64-bit session id in hex without leading zeros; for example, -1 gives
            // ffffffffffffffff.
            rumData.sid = java.lang.Long.toHexString(Random().nextLong())
            rumData.drm = if (channelData.drmStatus) 1 else 0
        }
        this.player = player
        eventFirstPlay()
    }

    fun eventFirstPlay() {
        // Ignored while already playing, so calling startSendEvents again for the same channel
        // sends no second first play. Also ignored before any channel is set.
        if (isPlaying || rumData.channelData.channelId.isEmpty()) return
        isPlaying = true
        // Zero when the buffering start was never marked, otherwise the elapsed time; for example,
        // a start at 1000 and first play at 3500 give 2500.
        rumData.streamOrAdInitialBufferingMsec =
            if (startBufferingMsec == 0L) 0L else System.currentTimeMillis() - startBufferingMsec
        send(RumEventsEnum.FIRST_PLAY)
        startBufferingMsec = 0L
        // Cleared before posting so at most one heartbeat stays queued on the handler.
        handler.removeCallbacks(heartbeat)
        handler.postDelayed(heartbeat, heartbeatPeriodMsec)
    }

    fun eventContentEnd() {
        if (!isPlaying) return
        isPlaying = false
        handler.removeCallbacks(heartbeat)
        send(RumEventsEnum.CONTENT_END)
    }

    fun setMode(mode: ParamModeEnum) { rumData.mode = mode }

    fun setCurrentEpgId(id: Long) { rumData.epgId = id.toString() }

    fun setInitBeforeStreamOrAdRequestMsec(mSec: Long) { rumData.initBeforeStreamOrAdRequestMsec = mSec }

    fun setSubtitleMode(enable: Boolean) { rumData.isSubtitlesMode = enable }

    fun setFullscreenMode(enable: Boolean) { rumData.isFullscreenMode = enable }

    fun setMutedMode(enable: Boolean) { rumData.isMuted = enable }

    fun setStartPlayerBufferingTimeMsec() { startBufferingMsec = System.currentTimeMillis() }

    private fun send(event: RumEventsEnum) {
        rumData.eventTs = getEventTimeStamp()
        rumData.streamTs = rumData.eventTs
        // getOffset gives milliseconds, daylight saving included; for example, UTC+3 gives
        // 10800000, stored as 10800 seconds.
        rumData.clientTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
        // A missing player or format gives 0, and so does a negative bitrate. Bits per second
        // become kilobits, so 2500000 gives 2500.
        rumData.bitrate = (player?.videoFormat?.bitrate ?: 0).coerceAtLeast(0) / 1000
        reporter.replaceParamsAndSendEvent(event, rumData)
    }
}

internal const val TAG_RUM_REPORTER = "vitrinaEventsRum"
