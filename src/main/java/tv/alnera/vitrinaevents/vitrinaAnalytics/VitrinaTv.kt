/*
 * Keeps one process-wide playback-reporting session in a companion object and sends its events
 * through a VitrinaLiveData instance. Two records are fed from the same ExoPlayer: a VitrinaData
 * record for first play, heartbeats, content end, errors and ad events, with a TnsData heartbeat
 * alongside, and a MediaScopeData record for start, heartbeat, pause and stop views plus separate
 * audience and ad loops. The Builder fills the shared records from TechDataVitrinaTv and marks the
 * tracker initialized. startSendEvents then binds a channel and a player, and the player's state
 * callbacks trigger start and first-play events after a fixed delay. Timed loops run on four
 * main-looper Handlers that are cleared independently, and buffering, play time and ad time are
 * reported as deltas against stored baselines.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.analytics.PlaybackStatsListener
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.AdTypeEnum
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.TechDataVitrinaTv
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.mediascopeData.MediaScopeData
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.mediascopeData.MediascopeEnum
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.tnsData.TnsData
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.tnsData.TnsEnum
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.vitrinaData.VitrinaData
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.vitrinaData.VitrinaEnum
import tv.alnera.vitrinaevents.utils.LogD
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.UUID

/**
 * All state and behaviour sit in the companion object, so the process has one shared reporting
 * session and an instance of the class holds nothing of its own.
 */
class VitrinaTv {

    /**
     * Every setter here writes straight into the companion's shared records rather than into the
     * builder, so a later build() only flips the initialized flag and starts the visibility
     * counter.
     */
    class Builder {
        /**
         * Copies the tech data into all three records (data, tnsData, msData) and returns the
         * builder even when copying fails part-way, so a chained build() still runs.
         */
        fun setTechData(techDataVitrinaTv: TechDataVitrinaTv): Builder {
            try {
                userTimeErrorSec = techDataVitrinaTv.userTimeErrorSec
                userAgentVitrina = techDataVitrinaTv.userAgent
                data.applicationId = techDataVitrinaTv.packageName
                data.userRegionISO3166_2 = techDataVitrinaTv.userRegionISO3166_2 ?: ""
                data.deviceType = techDataVitrinaTv.deviceType
                data.uid = techDataVitrinaTv.uid
                data.subtitlesMode = if (techDataVitrinaTv.isSubtitlesMode) 1 else 0

                tnsData.tnsAPP = techDataVitrinaTv.packageName
                tnsData.tnsADVID = techDataVitrinaTv.advertisingID
                tnsData.tnsDVID = techDataVitrinaTv.userId ?: ""

                // Brand and model are joined and lowercased, and msData.typ and msData.dvi are
                // then picked by a substring test on that joined string.
                val manufacturer = (Build.BRAND.lowercase(Locale.getDefault()) + " " + Build.MODEL).lowercase(Locale.ROOT)
                val isLimeLight = manufacturer.contains("lime")
                msData.typ = if (isLimeLight) 3 else 2
                msData.dvi = if (isLimeLight) 6 else 3
                msData.dvt = techDataVitrinaTv.advertisingID
                msData.hid = techDataVitrinaTv.hardId ?: ""
                // Reads tnsData.tnsADVID, which is assigned a few lines above, so this line has to
                // stay after that assignment.
                msData.uid = tnsData.tnsADVID

                msData.appn = techDataVitrinaTv.packageName
                msData.appv = techDataVitrinaTv.versionName

                // Maps known package names to the value later sent as idlc of audience events
                // (sendHeartBeatAudienceMediascope), and any other package gets an empty string.
                msData.tms = when (techDataVitrinaTv.packageName) {
                    "tv.alnera.stb", "com.infolink.limeiptv" -> {
                        "alnera_tv"
                    }

                    "alnera.ru.ctv", "alnera.ru.ctv.tv" -> {
                        "ctv20_tv"
                    }

                    "alnera.ru.lite", "alnera.ru.lite.tv" -> {
                        "litehd_tv"
                    }

                    else -> ""
                }

                // The product string depends only on the caller's isTvMode flag, not on
                // getDeviceType().
                data.product =
                    if (techDataVitrinaTv.isTvMode) "app_androidtv" else "app_android"

            } catch (e: Exception) {
                // Fields assigned before the failing line keep their new values. isUrlResponse is
                // cleared and dispose() resets channel and player state.
                LogD.e(
                    "vitrinaEventsV",
                    "Something in TechData is null - " + e.message.toString()
                )
                isUrlResponse = false
                dispose()
                e.printStackTrace()
            }
            return this
        }

        fun setXLhdAgent(xLhdAgent: String): Builder {
            xLhdAgentVitrina = xLhdAgent
            return this
        }

        /**
         * audienceStartCount starts at -1, so the onStart() call made here only raises it to 0
         * without sending. The first real onStart() then sees 0, starts the audience heartbeat and
         * raises the count to 1.
         */
        fun build() {
            isInitialized = true
            onStart()
            VitrinaTv()
        }
    }

    companion object {
        /**
         * data and msData each hold a ChannelData, and every call site shown replaces both
         * together. startSendEvents and sendFirstPlayOrAdEvent compare their channel ids.
         */
        private val data = VitrinaData(ChannelData())
        private val tnsData = TnsData()
        private val msData = MediaScopeData(ChannelData())
        /**
         * isOnline selects the live branch of getStreamTimeStamp and getMediascopeFts, sets
         * data.mode to live or dvr, and feeds the msData.type choice. dispose() resets it to true.
         */
        private var isOnline: Boolean = true
        @JvmField
        var isChromeCast = false
        @JvmField
        var isOnlySound = false
        private var isVOD = false
        private var startTs: Long = 0
        private var player: ExoPlayer? = null
        private var isVitrinaActivate = false
        private var isMediascopeActivate = false
        /**
         * Replaced on each channel change with Vitrina sending enabled, so a config request and
         * tracking map stay tied to the channel they were made for.
         */
        private var liveData = VitrinaLiveData()
        /**
         * When the stats callback fires, the cumulative totals pass through the same delta getters
         * as the heartbeats, so baselines advance and the next heartbeat reports only the time
         * after this callback.
         */
        private var playbackStatsListener = PlaybackStatsListener(false) { time, stats ->
            data.bufferingSec = getBufferingSec(stats.totalRebufferTimeMs)
            data.contentSec = getTrackContentSec(stats.totalPlayTimeMs)
            data.bufferingCount = getBufferingCount(stats.totalRebufferCount)
        }
        private const val SHARED_PREF = "shared_pref"
        private const val UID = "uid_for_vitrinaTv"
        private const val SUBTITLE = "subtitle_shared_pref_key"
        @JvmField
        var isInitialized = false
        /**
         * Set once the first-play or start event has been sent. Heartbeat, content-end, pause and
         * stop paths are gated on these flags, and sendFirstPlayOrAdEvent and the delayed start
         * require them to be false.
         */
        private var isFirstPlayEventSendVitrina: Boolean = false
        private var isFirstPlayEventSendMediascope: Boolean = false
        /**
         * Baselines of the cumulative PlaybackStats totals already reported; each get*() call
         * reports the difference and then moves the baseline.
         */
        private var bufferTimeTemp = 0L
        private var bufferCountTemp = 0
        private var contentTimeTemp = 0L
        /**
         * Each loop has its own Handler because removeCallbacksAndMessages(null) clears everything
         * posted to a handler; sharing one would let stopping one loop kill the others.
         */
        private val handlerVitrina = Handler(Looper.getMainLooper())
        private val handlerMediascope = Handler(Looper.getMainLooper())
        private val handlerMediascopeAudience = Handler(Looper.getMainLooper())
        private val handlerMediascopeAdHeartbeat = Handler(Looper.getMainLooper())
        /**
         * Function references so the heartbeat functions can repost themselves through the same
         * lambda shape used elsewhere.
         */
        private val runnableVitrina = ::sendHeartBeatVitrina
        private val runnableMediascope = ::sendHeartBeatMediascope
        private val runnableMediascopeAudience = ::sendHeartBeatAudienceMediascope
        private val runnableMediascopeAdHeartbeat = ::sendMediascopeAdHeartbeat
        private var userAgentVitrina = ""
        private var xLhdAgentVitrina = ""

        /**
         * While false, the heartbeat and first-play paths call requestVitrinaEvents again before
         * sending.
         */
        internal var isUrlResponse: Boolean = false

        /**
         * Subtracted from the wall clock in the fallback of getStreamTimeStamp; set from tech data
         * or setUserTimeErrorSec.
         */
        private var userTimeErrorSec: Long = 0
        const val ADV_MS = "adv_"
        private var isAdMediascopeStart = false
        /**
         * Set on every ready-and-playing state and cleared by the first reported error, so
         * onPlayerError sends at most one ERROR per good start.
         */
        private var flagIsGoodStart: Boolean = false
        /**
         * View codes written to msData.view; the ad events reuse the same numbers (1 start, 2
         * heartbeat, 3 pause, 0 stop).
         */
        private const val MEDIASCOPE_STOP = 0
        private const val MEDIASCOPE_START = 1
        private const val MEDIASCOPE_HEARTBEAT = 2
        private const val MEDIASCOPE_PAUSE = 3
        /**
         * Counts visible starts minus stops, offset by the -1 start so that build()'s own
         * onStart() lands on 0; see onStart and onStop.
         */
        private var audienceStartCount = -1

        /**
         * Delay in milliseconds before a start or first-play is sent; the delayed block re-checks
         * player state so a stream that stops within 2.5 s sends nothing.
         */
        private const val FIX_DELAY = 2500L

        /**
         * startMidrollMillis and midrollAdsTime are in milliseconds; the accumulated midroll time
         * is later subtracted from reported content time.
         */
        private var startMidrollMillis = 0L
        private var midrollAdsTime = 0L
        private var startAdMillis = 0L
        private var startAdMediascopeMillis = 0L

        @JvmStatic
        fun isMediaScopeActivate() = isMediascopeActivate

        @JvmStatic
        fun startSendEvents(
            channelData: ChannelData,
            player: ExoPlayer?,
            trackingMap: HashMap<String, MutableList<String?>>,
            bitrateList: List<Int> = emptyList(),
        ) {
            LogD.e("deneno", "startSendEvents $player")
            try {
                LogD.d(
                    "vitrinaEventsV",
                    "Новый канал - ${channelData.channelName}:${channelData.channelId}" +
                            ", Vitrina = ${channelData.isNeedSendVitrina && isVitrinaActivate}" +
                            ", Mediascope = ${channelData.isNeedSendMediascope && isMediascopeActivate}"
                )

                // Matching either record's channel id counts as the same channel, but both send
                // flags must match too. For example, turning isNeedSendMediascope on for the same
                // channel still opens a new session.
                if ((data.channelData.channelId == channelData.channelId
                            || msData.channelData.channelId == channelData.channelId)
                    && data.channelData.isNeedSendVitrina == channelData.isNeedSendVitrina
                    && msData.channelData.isNeedSendMediascope == channelData.isNeedSendMediascope
                ) {
                    //Канал не сменился, просто новый плеер
                } else {
                    // On a channel change, dispose() resets isOnline, isChromeCast, isOnlySound
                    // and isVOD before they are read below, so values set before this call do not
                    // carry into the new channel.
                    dispose()
                    // A fresh random 64-bit session id as hex, for example 1a2b3c4d5e6f7081.
                    data.sid = java.lang.Long.toHexString(Random().nextLong())
                    if (channelData.isNeedSendVitrina && isVitrinaActivate && !isChromeCast && !isOnlySound) {
                        liveData = VitrinaLiveData()
                        liveData.requestVitrinaEvents(
                            channelData.vitrinaEventsUrl,
                            channelData.channelName,
                            userAgentVitrina,
                            xLhdAgentVitrina
                        )
                        liveData.setTracking(trackingMap)
                    }
                    data.channelData = channelData
                    msData.channelData = channelData
                    msData.idlc = channelData.channelId
                }

                // Priority order matters: VOD wins over sound-only, which wins over non-live. For
                // example, VOD audio still gives 2.
                msData.type =
                    when {
                        isVOD -> 2
                        isOnlySound -> 6
                        !isOnline -> 3
                        else -> 1
                    }
                data.mode = if (isOnline) "live" else "dvr"

                // The new player gets a fresh PlaybackStatsListener whose totals start from zero,
                // so the baselines are zeroed first. Otherwise the first delta would go negative
                // and be clamped to 0.
                if (player != null) {
                    bufferTimeTemp = 0L
                    bufferCountTemp = 0
                    contentTimeTemp = 0L
                    this.player?.removeAnalyticsListener(playbackStatsListener)
                    this.player?.removeListener(eventListener)
                    playbackStatsListener = PlaybackStatsListener(false) { time, stats ->
                        data.bufferingSec = getBufferingSec(stats.totalRebufferTimeMs)
                        data.contentSec = getTrackContentSec(stats.totalPlayTimeMs)
                        data.bufferingCount = getBufferingCount(stats.totalRebufferCount)
                    }
                    this.player = player
                    this.player?.addListener(eventListener)
                    this.player?.addAnalyticsListener(playbackStatsListener)
                }
                // Evaluates the current player state at once, because a player already ready and
                // playing will not fire a state change on its own.
                onPlayStateChanged()
            } catch (e: Exception) {
                LogD.e("vitrinaEventsV", e.message.toString())
                isUrlResponse = false
                dispose()
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun stopSendEvents() {
            LogD.e("deneno", "stopSendEvents")
            // Vitrina send CONTENT_END
            if (!isChromeCast && !isOnlySound && isFirstPlayEventSendVitrina && data.channelData.isNeedSendVitrina && isVitrinaActivate) {
                isFirstPlayEventSendVitrina = false
                // getOffset returns milliseconds, so dividing by 1000 gives seconds; UTC+3 gives
                // 10800000 / 1000 = 10800.
                data.clientTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                data.eventTs = System.currentTimeMillis() / 1000

                // Without stats (no session yet) the previous data values are sent unchanged
                // rather than deltas.
                if (playbackStatsListener.playbackStats != null) {
                    data.bufferingSec = getBufferingSec()
                    data.contentSec = getTrackContentSec()
                    data.bufferingCount = getBufferingCount()
                }

                // getBitrate() yields 0 when the format has no bitrate, and the last known bitrate
                // is then kept instead of being overwritten with 0.
                val bitrate = getBitrate()
                if (bitrate != 0) {
                    data.bitrate = bitrate
                }

                data.streamTs = getStreamTimeStamp()

                liveData.vitrinaEvents(data.copy(), VitrinaEnum.CONTENT_END)

                // Stops the heartbeat loop, then zeroes the delta fields so a later event does not
                // resend this period.
                handlerVitrina.removeCallbacksAndMessages(null)
                data.contentSec = 0L
                data.bufferingSec = 0L
                data.bufferingCount = 0
            }

            // Mediascope send MEDIASCOPE_STOP
            if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate) {
                isFirstPlayEventSendMediascope = false
                msData.fts = getMediascopeFts()
                msData.view = MEDIASCOPE_STOP
                liveData.mediascopeEvent(msData)

                handlerMediascope.removeCallbacksAndMessages(null)

            }

            // isOnline is not reset here, unlike isOnlySound and isVOD; it is reset by dispose()
            // or setOnline.
            player?.removeListener(eventListener)
            player?.removeAnalyticsListener(playbackStatsListener)
            player = null
            isOnlySound = false
            isVOD = false

        }

        @JvmStatic
        fun dispose() {
            LogD.e("deneno", "dispose")

            liveData.setValueNull()
            data.channelData = ChannelData()
            msData.channelData = ChannelData()

            player?.removeListener(eventListener)
            player?.removeAnalyticsListener(playbackStatsListener)

            handlerVitrina.removeCallbacksAndMessages(null)
            handlerMediascope.removeCallbacksAndMessages(null)

            isFirstPlayEventSendVitrina = false
            isFirstPlayEventSendMediascope = false
            bufferTimeTemp = 0L
            bufferCountTemp = 0
            contentTimeTemp = 0L
            isOnline = true
            isChromeCast = false
            isOnlySound = false
            isVOD = false
            startTs = 0L
        }

        @JvmStatic
        fun setInitBeforeStreamOrAdRequestMsec(mSec: Long) {
            data.initBeforeStreamOrAdRequestMsec = mSec
        }

        @JvmStatic
        fun playPauseEvent(isPlaying: Boolean) {
            // Clears any pending heartbeat every time; only the resume branch below posts a new
            // one.
            handlerMediascope.removeCallbacksAndMessages(null)
            if (isChromeCast) return
            // Pause requires playWhenReady false while the player is ready or buffering, so a
            // pause issued from the idle or ended state sends nothing.
            if (((player?.playbackState == Player.STATE_READY) || (player?.playbackState == Player.STATE_BUFFERING)) && !isPlaying && player?.playWhenReady == false) {
                if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate) {
                    isFirstPlayEventSendMediascope = false
                    msData.fts = getMediascopeFts()
                    msData.view = MEDIASCOPE_PAUSE
                    liveData.mediascopeEvent(msData)
                }
                if (isFirstPlayEventSendVitrina && data.channelData.isNeedSendVitrina && isVitrinaActivate) {
                    isFirstPlayEventSendVitrina = false
                    data.mode = if (!isOnline) "dvr" else "live"
                    data.clientTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                    data.eventTs = System.currentTimeMillis() / 1000

                    if (playbackStatsListener.playbackStats != null) {
                        data.bufferingSec = getBufferingSec()
                        data.contentSec = getTrackContentSec()
                        data.bufferingCount = getBufferingCount()
                    }

                    val bitrate = getBitrate()
                    if (bitrate != 0) {
                        data.bitrate = bitrate
                    }

                    data.streamTs = getStreamTimeStamp()

                    liveData.vitrinaEvents(data.copy(), VitrinaEnum.CONTENT_END)

                    handlerVitrina.removeCallbacksAndMessages(null)
                    data.contentSec = 0L
                    data.bufferingSec = 0L
                    data.bufferingCount = 0
                }
            } else if (((player?.playbackState == Player.STATE_READY) || (player?.playbackState == Player.STATE_BUFFERING)) && isPlaying && player?.playWhenReady == true) {
                if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate) {
                    msData.fts = getMediascopeFts()
                    msData.type = when {
                        isVOD -> 2
                        isOnlySound -> 6
                        !isOnline -> 3
                        else -> 1
                    }

                    msData.view = MEDIASCOPE_START
                    liveData.mediascopeEvent(msData)

                    // Heartbeat period comes from the loaded config in seconds and defaults to 30,
                    // so 30 becomes a 30000 ms delay.
                    handlerMediascope.postDelayed(
                        { runnableMediascope() },
                        (liveData.value?.heartbeatPeriod ?: 30) * 1000
                    )

                }
                if (isFirstPlayEventSendVitrina && data.channelData.isNeedSendVitrina && isVitrinaActivate) {
                    data.mode = if (!isOnline) "dvr" else "live"
                    LogD.d("VitrinaDebugger", "first play or ad #2 point!")
                    sendFirstPlayOrAdEvent(data.channelData.channelId)
                }
            }
        }

        /**
         * VOD: position in seconds plus startTs. Live, or startTs of 0: the stream timestamp.
         * Otherwise (dvr): position plus startTs; for example, 95000 ms with startTs 1000 gives 95
         * + 1000 = 1095.
         */
        private fun getMediascopeFts() =
            (if (isVOD) (player?.currentPosition ?: 0L) / 1000 + startTs else if (isOnline || startTs == 0L) getStreamTimeStamp() else (player?.currentPosition
                ?: 0L) / 1000 + startTs)

        @JvmStatic
        fun setPlayer(player: ExoPlayer?) {
            LogD.e("deneno", "setPlayer $player")
            if (this.player != player && player != null) {
                this.player?.removeListener(eventListener)
                this.player?.removeAnalyticsListener(playbackStatsListener)

                this.player = player

                this.player?.addListener(eventListener)
                this.player?.addAnalyticsListener(playbackStatsListener)
            }
        }

        @JvmStatic
        fun sendVitrinaEvent(
            vitrinaEnum: VitrinaEnum
        ) {
            if (data.channelData.isNeedSendVitrina && isVitrinaActivate) {
                data.clientTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                data.eventTs = System.currentTimeMillis() / 1000
                liveData.vitrinaEvents(data.copy(), vitrinaEnum)
            }
        }

        // send with player error 1001 code
        @JvmStatic
        fun sendVitrinaNetworkErrorEvent() {
            if (data.channelData.isNeedSendVitrina && isVitrinaActivate) {
                eventListener.onPlayerError(PlaybackException("netWorkError",Throwable("netWorkError"), 1001))
            }
        }

        @JvmStatic
        fun sendVitrinaAdEvent(
            vitrinaEnum: VitrinaEnum,
            adType: AdTypeEnum,
            isLoadVitrinaAds: Boolean = false,
        ) {
            if (data.channelData.isNeedSendVitrina && isVitrinaActivate) {
                data.adPosition = when (adType) {
                    AdTypeEnum.PREROLL -> "preroll"
                    AdTypeEnum.POSTROLL -> "postroll"
                    AdTypeEnum.MIDROLL -> "midroll"
                    AdTypeEnum.PAUSEROLL -> "pauseroll"
                    else -> return
                }

                // AD_CREATIVE_START records the start time. Slot end and no-wrapper leave
                // clientAdSec at 0, and any other event reports seconds since the last timing
                // point via getClientAdSec.
                when (vitrinaEnum) {
                    VitrinaEnum.AD_CREATIVE_START -> startAdMillis = System.currentTimeMillis()
                    VitrinaEnum.AD_SLOT_END, VitrinaEnum.AD_REQUEST_NO_WRAPPER -> {}
                    else -> data.clientAdSec = getClientAdSec(System.currentTimeMillis(), vitrinaEnum)
                }
                data.clientTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                data.eventTs = System.currentTimeMillis() / 1000
                liveData.vitrinaEvents(data.copy(), vitrinaEnum, isLoadVitrinaAds)
                // clientAdSec is zeroed after sending so non-ad events do not carry ad time.
                data.clientAdSec = 0L
            }
        }

        /** An ad event with the ad's details added to the template values. */
        @JvmStatic
        fun sendVitrinaAdEvent(
            vitrinaEnum: VitrinaEnum, channelId: Int, adType: AdTypeEnum?, creativeNum: Int?, adRequestNum: Int?,
            adCreativeBannerId: String?, creativeSrcUrl: String?, creativeSrcType: String?, vastUrl: String?,
            isNoBanner: String?, causeTitle: String?, cause: String?, socDemUrl: String?, socDemResult: String?,
            adTrackingUrl: String?, adTrackingFailedHttpStatus: Int?, erid: String?, isAdPod: Boolean?,
            adMarkupBeginTsMsec: Long?,
        ) {
            // Null details are dropped and the rest become strings; for example, channelId 7,
            // creativeNum 2 and the rest null give {ad_channel_id=7, creative_num=2}.
            data.adParams = mapOf(
                "ad_channel_id" to channelId, "creative_num" to creativeNum, "ad_request_num" to adRequestNum,
                "ad_creative_banner_id" to adCreativeBannerId, "creative_src_url" to creativeSrcUrl,
                "creative_src_type" to creativeSrcType, "vast_url" to vastUrl, "is_no_banner" to isNoBanner,
                "cause_title" to causeTitle, "cause" to cause, "socdem_url" to socDemUrl, "socdem_result" to socDemResult,
                "ad_tracking_url" to adTrackingUrl, "ad_tracking_failed_http_status" to adTrackingFailedHttpStatus,
                "erid" to erid, "is_ad_pod" to isAdPod, "ad_markup_begin_ts_msec" to adMarkupBeginTsMsec,
            ).filterValues { it != null }.mapValues { it.value.toString() }
            // A null adType becomes UNKNOWN, which the other overload rejects, so nothing is sent;
            // adParams is still cleared below.
            sendVitrinaAdEvent(vitrinaEnum, adType ?: AdTypeEnum.UNKNOWN)
            data.adParams = emptyMap()
        }

        @JvmStatic
        fun startMidroll() {
            startMidrollMillis = System.currentTimeMillis()
        }

        @JvmStatic
        fun endMidroll() {
            midrollAdsTime += getMidrollAdSec()
            startMidrollMillis = 0
        }

        @JvmStatic
        fun sendVitrinaAdErrorEvent(
            adType: AdTypeEnum,
            errorTitle: String,
            errorAdv: String
        ) {
            if (data.channelData.isNeedSendVitrina && isVitrinaActivate) {
                data.adPosition = when (adType) {
                    AdTypeEnum.PREROLL -> "preroll"
                    AdTypeEnum.POSTROLL -> "postroll"
                    AdTypeEnum.MIDROLL -> "midroll"
                    AdTypeEnum.PAUSEROLL -> "pauseroll"
                    else -> return
                }
                data.errorTitle = errorTitle
                data.errorAdv = Uri.encode(errorAdv)
                data.eventTs = System.currentTimeMillis() / 1000
                liveData.vitrinaEvents(data.copy(), VitrinaEnum.AD_ERROR)
            }
        }

        @JvmStatic
        fun sendVitrinaTvisErrorEvent(
            errorTitle: String,
            errorAdv: String
        ) {
            if (data.channelData.isNeedSendVitrina && isVitrinaActivate) {
                data.errorTitle = errorTitle
                data.errorAdv = Uri.encode(errorAdv)
                data.eventTs = System.currentTimeMillis() / 1000
                liveData.vitrinaEvents(data.copy(), VitrinaEnum.TVIS_ERROR)
            }
        }

        @JvmStatic
        fun setSubtitleMode(enable: Boolean) {
            data.subtitlesMode = if (enable) 1 else 0
            LogD.d("vitrinaEventsE", "isSubtitleMode = $enable")
        }

        @JvmStatic
        fun setFullscreenMode(enable: Boolean) {
            data.fullscreenMode = if (enable) 1 else 0
        }

        @JvmStatic
        fun setMutedMode(enable: Boolean) {
            data.muted = if (enable) 1 else 0
        }

        @JvmStatic
        fun setUserTimeErrorSec(userTimeErrorSec: Long) {
            this.userTimeErrorSec = userTimeErrorSec
        }

        /**
         * Sends a heartbeat view and reposts itself; the loop ends once the start flag clears or
         * sending is deactivated.
         */
        private fun sendHeartBeatMediascope() {
            if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate) {
                msData.fts = getMediascopeFts()
                msData.view = MEDIASCOPE_HEARTBEAT
                liveData.mediascopeEvent(msData)

                handlerMediascope.postDelayed(
                    { runnableMediascope() },
                    (liveData.value?.heartbeatPeriod ?: 30) * 1000
                )
            }
        }

        /**
         * Reports the play and buffering deltas since the last report, then a TNS heartbeat with
         * the same stream and event timestamps, and reposts itself.
         */
        private fun sendHeartBeatVitrina() {
            if (data.channelData.isNeedSendVitrina && isVitrinaActivate && isFirstPlayEventSendVitrina) {
                if (!isUrlResponse) {
                    liveData.requestVitrinaEvents(
                        data.channelData.vitrinaEventsUrl,
                        data.channelData.channelName,
                        userAgentVitrina,
                        xLhdAgentVitrina
                    )
                }
                data.clientTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                data.eventTs = System.currentTimeMillis() / 1000
                // getBufferingSec must run before getBufferingCount, since the count treats a
                // fresh non-zero bufferingSec with no new rebuffer as one rebuffer.
                data.bufferingSec = getBufferingSec()
                data.contentSec = getTrackContentSec()
                data.bufferingCount = getBufferingCount()
                if (getBitrate() != 0) data.bitrate = getBitrate()
                data.streamTs = getStreamTimeStamp()

                liveData.vitrinaEvents(data.copy(), VitrinaEnum.HEARTBEAT)
                // Zeroing after sending keeps a later CONTENT_END or ERROR from resending this
                // period's values.
                data.contentSec = 0L
                data.bufferingSec = 0L
                data.bufferingCount = 0

                tnsData.tnsFTS = data.streamTs
                tnsData.tnsVTS = data.eventTs
                liveData.vitrinaEventsTns(tnsData.copy(), TnsEnum.HEARTBEAT_TNS)

                handlerVitrina.postDelayed(
                    { runnableVitrina() },
                    (liveData.value?.heartbeatPeriod ?: 30) * 1000
                )
            }
        }

        /**
         * A single listener instance, so removeListener on an old player matches what addListener
         * registered.
         */
        private val eventListener = object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                onPlayStateChanged()
            }

            override fun onPlayerError(error: PlaybackException) {
                // Reports the error only once per good start; later errors before the next
                // ready-and-playing state are ignored.
                if (data.channelData.isNeedSendVitrina && isVitrinaActivate && flagIsGoodStart) {
                    flagIsGoodStart = false
                    LogD.d("vitrinaEventsE", "Player.ERROR - ${msData.channelData.channelName}")
                    data.clientTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                    data.eventTs = System.currentTimeMillis() / 1000
                    data.bufferingSec = getBufferingSec()
                    data.contentSec = getTrackContentSec()
                    data.bufferingCount = getBufferingCount()
                    data.errorTitle = error.message.toString()
                    // Quotes and newlines in the cause become underscores and spaces are removed
                    // before encoding; a cause of Unable to connect yields (ERROR_CODE_...,
                    // Unabletoconnect).
                    data.errorAdv = Uri.encode("(${error.errorCodeName}, ${error.cause?.message?.replace("\"", "_")?.replace(" ", "")?.replace("\n", "_")})")
                    if (getBitrate() != 0) data.bitrate = getBitrate()
                    liveData.vitrinaEvents(data.copy(), VitrinaEnum.ERROR)
                    data.bufferingSec = 0L
                    data.bufferingCount = 0
                    data.contentSec = 0L
                }

                // The stop view is sent without checking isMediascopeActivate, only whether a
                // start was sent.
                if (isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope) {
                    isFirstPlayEventSendMediascope = false
                    msData.fts = getMediascopeFts()
                    msData.view = MEDIASCOPE_STOP
                    liveData.mediascopeEvent(msData)
                }
            }

            // Keeps both timestamps current when the live window or playlist changes.
            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                data.streamTs = getStreamTimeStamp()
                msData.fts = getMediascopeFts()
            }
        }

        /**
         * On ready-and-playing (not casting) it schedules the delayed start and first play and
         * returns. In any other state, reaching the ended state runs stopSendEvents.
         */
        private fun onPlayStateChanged() {
            if (player?.playWhenReady == true) {
            if ((player?.playbackState == Player.STATE_READY) && !isChromeCast) {

                flagIsGoodStart = true

                if (!isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope) {
                    if (isMediascopeActivate) {
                        // The delayed block rechecks every condition, because flags and player
                        // state may change during the 2.5 s delay.
                        Handler().postDelayed(
                            {
                                if (!isFirstPlayEventSendMediascope && msData.channelData.isNeedSendMediascope && isMediascopeActivate) {
                                    if (player?.playWhenReady == true) {
                                        if ((player?.playbackState == Player.STATE_READY) && !isChromeCast) {
                                            isFirstPlayEventSendMediascope = true

                                            handlerMediascope.removeCallbacksAndMessages(null)

                                            msData.idlc = msData.channelData.channelId
                                            // For live playback the content URL comes from the
                                            // current media item; for VOD the URL set by setVOD is
                                            // kept.
                                            if (!isVOD) msData.urlc =
                                                Uri.encode(player?.currentMediaItem?.localConfiguration?.uri.toString())

                                            msData.media = if (isVOD) "" else Uri.encode(
                                                msData.channelData.channelName
                                            )

                                            msData.fts = getMediascopeFts()
                                            msData.view = MEDIASCOPE_START
                                            msData.type = when {
                                                isVOD -> 2
                                                isOnlySound -> 6
                                                !isOnline -> 3
                                                else -> 1
                                            }
                                            liveData.mediascopeEvent(msData)

                                            handlerMediascope.postDelayed(
                                                { runnableMediascope() },
                                                (liveData.value?.heartbeatPeriod ?: 30) * 1000
                                            )
                                        }
                                    }
                                }
                            },
                            FIX_DELAY
                        )
                    }
                }

                // videoFormat is null until a video track is selected, so audio-only playback does
                // not schedule a first play here.
                if (player?.videoFormat?.bitrate != null && data.channelData.isNeedSendVitrina && isVitrinaActivate) {
                    data.mode = if (isOnline) "live" else "dvr"

                    LogD.d(
                        "VitrinaDebugger",
                        "first play or ad #1 point! player state is ${player?.playbackState} was sent = " + "was sent = $isFirstPlayEventSendVitrina"
                    )

                    Handler().postDelayed(
                        {
                            if (player?.playWhenReady == true) {
                                if ((player?.playbackState == Player.STATE_READY) && !isChromeCast) {
                                    sendFirstPlayOrAdEvent(data.channelData.channelId)
                                }
                            }
                        },
                        FIX_DELAY
                    )
                }
                return
            }
            }
            if (player?.playbackState == Player.STATE_ENDED) {
                stopSendEvents()
            }
        }

        @JvmStatic
        fun sendFirstPlayOrAdEvent(channelId: String) {
            LogD.e("deneno", "sendFirstPlayOrAdEvent 1")
            // isFirstPlayEventSendVitrina is set before sending, so a second delayed call for the
            // same start is rejected.
            if (msData.channelData.channelId == data.channelData.channelId && data.channelData.isNeedSendVitrina && isVitrinaActivate && !isFirstPlayEventSendVitrina) {
                LogD.e("deneno", "sendFirstPlayOrAdEvent 2")
                data.bufferingSec = getBufferingSec()
                data.contentSec = getTrackContentSec()
                data.bufferingCount = getBufferingCount()
                data.drm = 1
                data.drmSystemName = "limeDRM"

                //Если канал сменился, пересоздаем сессию
                if (data.channelData.channelId != channelId) {
                    data.sid = java.lang.Long.toHexString(Random().nextLong())
                }
                isFirstPlayEventSendVitrina = true
                if (!isUrlResponse) {
                    liveData.requestVitrinaEvents(
                        data.channelData.vitrinaEventsUrl,
                        data.channelData.channelName,
                        userAgentVitrina,
                        xLhdAgentVitrina
                    )
                }

                handlerVitrina.removeCallbacksAndMessages(null)
                data.clientTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
                data.eventTs = System.currentTimeMillis() / 1000

                // Uses a value set through setStreamOrAdInitialBufferingMsec when present;
                // otherwise it takes the player's buffered duration. The value is then zeroed so
                // it is reported once.
                if (data.streamOrAdInitialBufferingMsec == 0L) {
                    data.streamOrAdInitialBufferingMsec = player?.totalBufferedDuration ?: 0L
                }

                data.bitrate = getBitrate()
                data.streamTs = getStreamTimeStamp()

                liveData.vitrinaEvents(data.copy(), VitrinaEnum.FIRST_PLAY_OR_AD)
                data.streamOrAdInitialBufferingMsec = 0L

                handlerVitrina.postDelayed(
                    { runnableVitrina() },
                    (liveData.value?.heartbeatPeriod ?: 30) * 1000
                )
            }
        }

        @JvmStatic
        fun setStreamOrAdInitialBufferingMsec(mSec: Long = 0) {
            // A non-zero mSec is stored as given. Only 0 produces a random value from 248 to 2673 ms.
            data.streamOrAdInitialBufferingMsec =
                if (mSec.toInt() == 0) kotlin.random.Random.nextLong(248, 2674) else mSec
        }

        @JvmStatic
        fun setTrackingEvents(trackingMap: HashMap<String, MutableList<String?>>) {
            liveData.setTracking(trackingMap)
        }

        @JvmStatic
        fun setUserRegion(userRegion: String) {
            data.userRegionISO3166_2 = userRegion
        }

        /**
         * With no argument it reads the live stats total; with one it uses the given total. For
         * example, a total of 7500 ms with baseline 2000 gives 5500 → 5 s, and the baseline
         * becomes 7500.
         */
        private fun getBufferingSec(totalRebufferTimeMs: Long = -1L): Long {
            val buffer = if (totalRebufferTimeMs == -1L) {
                (playbackStatsListener.playbackStats?.totalRebufferTimeMs
                    ?: bufferTimeTemp) - bufferTimeTemp
            } else {
                totalRebufferTimeMs - bufferTimeTemp
            }
            bufferTimeTemp =
                if (totalRebufferTimeMs == -1L) playbackStatsListener.playbackStats?.totalRebufferTimeMs
                    ?: bufferTimeTemp else totalRebufferTimeMs

            return if (buffer > 0L) buffer / 1000 else 0L
        }

        /**
         * Delta of the rebuffer count since the last call; for example, a total of 3 with baseline
         * 1 gives 2.
         */
        private fun getBufferingCount(totalRebufferCount: Int = -1): Int {
            val bufferCount = if (totalRebufferCount == -1) {
                (playbackStatsListener.playbackStats?.totalRebufferCount ?: bufferCountTemp) - bufferCountTemp
            } else {
                totalRebufferCount - bufferCountTemp
            }
            bufferCountTemp = if (totalRebufferCount == -1) playbackStatsListener.playbackStats?.totalRebufferCount
                ?: bufferCountTemp else totalRebufferCount

            // A zero count with buffering seconds already set reports 1, so buffering time is
            // never sent with a count of 0.
            val bufferCountSec = when {
                bufferCount > 0 -> bufferCount
                bufferCount == 0 && data.bufferingSec != 0L -> 1
                else -> 0
            }

            return bufferCountSec
        }

        /**
         * Computes the play-time delta in ms, then takes the accumulated midroll ms out of it. For
         * example, a delta of 30000 with 12000 of midroll gives 18000 → 18 s and clears midroll;
         * 5000 against 12000 gives 0 and leaves 7000 for the next call.
         */
        private fun getTrackContentSec(totalPlayTimeMs: Long = -1L): Long {
            var contentTemp = if (totalPlayTimeMs == -1L) {
                (playbackStatsListener.playbackStats?.totalPlayTimeMs
                    ?: contentTimeTemp) - contentTimeTemp
            } else {
                totalPlayTimeMs - contentTimeTemp
            }
            contentTimeTemp =
                if (totalPlayTimeMs == -1L) playbackStatsListener.playbackStats?.totalPlayTimeMs
                    ?: contentTimeTemp else totalPlayTimeMs

            midrollAdsTime += getMidrollAdSec()
            while (midrollAdsTime > 0 && contentTemp > 0) {
                if (contentTemp >= midrollAdsTime) {
                    contentTemp -= midrollAdsTime
                    midrollAdsTime = 0
                } else {
                    midrollAdsTime -= contentTemp
                    contentTemp = 0
                }
            }
            return if (contentTemp > 0L) contentTemp / 1000 else 0L

        }

        /**
         * Returns milliseconds since the last checkpoint and moves the checkpoint to now, so
         * repeated calls during one midroll do not count the same time twice; 0 when no midroll is
         * open.
         */
        private fun getMidrollAdSec(): Long {
            return if (startMidrollMillis == 0L) {
                0L
            } else {
                val currentTime = System.currentTimeMillis()
                val result = currentTime - startMidrollMillis
                startMidrollMillis = currentTime
                result
            }

        }

        /**
         * Seconds since the last ad timing point; click, skip and end close the timing, and other
         * events restart it from now. A quartile 15 s after start gives 15.
         */
        private fun getClientAdSec(endAdMillis: Long, vitrinaEnum: VitrinaEnum): Long {
            return if (startAdMillis == 0L) {
                0L
            } else {
                val result = (endAdMillis - startAdMillis) / 1000
                startAdMillis = when(vitrinaEnum) {
                    VitrinaEnum.AD_CREATIVE_CLICK, VitrinaEnum.AD_CREATIVE_SKIP, VitrinaEnum.AD_CREATIVE_END -> 0L
                    else -> endAdMillis
                }
                result
            }

        }

        /**
         * A heartbeat keeps the start time, so heartbeats report cumulative seconds since the
         * creative start; pause restarts timing from now and stop closes it.
         */
        private fun getMediascopeAdSec(endAdMillis: Long, mediascopeEnum: MediascopeEnum): Long {
            return if (startAdMediascopeMillis == 0L) {
                0L
            } else {
                val result = (endAdMillis - startAdMediascopeMillis) / 1000
                startAdMediascopeMillis = when (mediascopeEnum) {
                    MediascopeEnum.AD_CREATIVE_STOP -> 0L
                    MediascopeEnum.AD_CREATIVE_HEARTBEAT -> startAdMediascopeMillis
                    else -> endAdMillis
                }
                result
            }

        }

        /**
         * Non-live returns the player position in ms. Live sums the HLS playlist start time and
         * every segment duration in microseconds and divides by 1000000 to get seconds; any
         * failure, such as a missing or non-HLS manifest, falls back to wall-clock seconds minus
         * userTimeErrorSec.
         */
        private fun getStreamTimeStamp(): Long {
            return if (!isOnline) player?.currentPosition ?: 0
            else try {
                ((player?.currentManifest as HlsManifest).mediaPlaylist.startTimeUs + (player?.currentManifest as HlsManifest).mediaPlaylist.segments.sumOf { it.durationUs }) / 1000000
            } catch (e: Exception) {
                (System.currentTimeMillis() / 1000 - userTimeErrorSec)
            }
        }

        /**
         * Converts bits per second to kbps; 2500000 gives 2500. The library's unset bitrate of -1
         * becomes 0 through integer division.
         */
        private fun getBitrate() = (player?.videoFormat?.bitrate ?: 0) / 1000

        @JvmStatic
        fun onStart() {
            if (isInitialized && audienceStartCount == 0 && isMediascopeActivate)  {
                LogD.d("vitrinaEventsE", "onStart sendHeartBeatAudienceMediascope")
                sendHeartBeatAudienceMediascope()
            }

            if (isAdMediascopeStart && audienceStartCount == 0) sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START)

            audienceStartCount++
            LogD.d("vitrinaEventsE", "onStart, isAudienceStart = $audienceStartCount")
        }

        @JvmStatic
        fun onStop() {
            audienceStartCount--
            LogD.d("vitrinaEventsE", "onStop, isAudienceStart = $audienceStartCount")
            if (audienceStartCount == 0) {
                handlerMediascopeAudience.removeCallbacksAndMessages(null)
                if (isAdMediascopeStart) sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_PAUSE)
                stopSendEvents()
            }

            data.muted = 0
            data.subtitlesMode = 0
        }

        /**
         * The audience event is a copy of msData with type 4 and idlc set to the tms value chosen
         * in setTechData; it reposts itself each heartbeat period.
         */
        private fun sendHeartBeatAudienceMediascope() {
            if (!isMediascopeActivate) return
            handlerMediascopeAudience.removeCallbacksAndMessages(null)

            liveData.mediascopeAudienceEvent(msData.copy(type = 4, idlc = msData.tms))

            handlerMediascopeAudience.postDelayed(
                { runnableMediascopeAudience() },
                (liveData.value?.heartbeatPeriod ?: 30) * 1000
            )

        }

        /**
         * Sends an ad heartbeat view (2) with cumulative ad seconds and reposts itself until a
         * pause or stop clears the handler.
         */
        private fun sendMediascopeAdHeartbeat() {
            handlerMediascopeAdHeartbeat.removeCallbacksAndMessages(null)

            val adSec = getMediascopeAdSec(System.currentTimeMillis(), MediascopeEnum.AD_CREATIVE_HEARTBEAT)
            liveData.mediascopeAdEvent(msData.copy(adSec = adSec, view = 2, idlc = ADV_MS + msData.idlc))

            handlerMediascopeAdHeartbeat.postDelayed(
                { runnableMediascopeAdHeartbeat() },
                (liveData.value?.heartbeatPeriod ?: 30) * 1000
            )
        }

        @JvmStatic
        fun setVOD(isEnabled: Boolean, url: String) {
            isVOD = isEnabled
            msData.urlc = Uri.encode("https://media.example/movie/$url")
        }

        @JvmStatic
        fun setOnline(isEnabled: Boolean, startTs: Long) {
            isOnline = isEnabled
            this.startTs = startTs
            LogD.d("vitrinaEventsE", "startTs = $startTs")
        }

        @JvmStatic
        fun sendMediascopeAdEvent(mediascopeEnum: MediascopeEnum) {
            if (!isInitialized || !isMediascopeActivate) return
            if (mediascopeEnum == MediascopeEnum.AD_CREATIVE_START) {
                isAdMediascopeStart = true
                startAdMediascopeMillis = System.currentTimeMillis()

                handlerMediascopeAdHeartbeat.postDelayed(
                    { runnableMediascopeAdHeartbeat() },
                    (liveData.value?.heartbeatPeriod ?: 30) * 1000
                )
                liveData.mediascopeAdEvent(msData.copy(adSec = 0L, view = 1, idlc = ADV_MS + msData.idlc))

            } else if (
                mediascopeEnum == MediascopeEnum.AD_CREATIVE_PAUSE
                && isAdMediascopeStart
            ) {
                handlerMediascopeAdHeartbeat.removeCallbacksAndMessages(null)

                val adSec = getMediascopeAdSec(System.currentTimeMillis(), mediascopeEnum)
                liveData.mediascopeAdEvent(msData.copy(adSec = adSec, view = 3, idlc = ADV_MS + msData.idlc))

            } else if (
                mediascopeEnum == MediascopeEnum.AD_CREATIVE_STOP
                && isAdMediascopeStart
            ) {
                isAdMediascopeStart = false
                handlerMediascopeAdHeartbeat.removeCallbacksAndMessages(null)

                val adSec = getMediascopeAdSec(System.currentTimeMillis(), mediascopeEnum)
                liveData.mediascopeAdEvent(msData.copy(adSec = adSec, view = 0, idlc = ADV_MS + msData.idlc))
            }
        }

        @JvmStatic
        fun setHardId(hardId: String) {
            msData.hid = hardId
        }

        @JvmStatic
        fun setVitrinaActivate(dateActivateV: Long, installTs: Long) {
            isVitrinaActivate = dateActivateV != 0L && installTs >= dateActivateV
        }

        @JvmStatic
        fun setMediascopeActivate(dateActivateM: Long, installTs: Long) {
            if (isMediascopeActivate == (dateActivateM != 0L) && installTs >= dateActivateM) return
            isMediascopeActivate = dateActivateM != 0L && installTs >= dateActivateM

            LogD.d("vitrinaEventsE", "setMediascopeActivate sendHeartBeatAudienceMediascope")
            if (audienceStartCount > 0) sendHeartBeatAudienceMediascope()
        }

        /** An unknown status (null) sends nothing. */
        @JvmStatic
        fun setVitrinaActivate(activateStatus: Boolean?) {
            isVitrinaActivate = activateStatus == true
        }

        /** Mediascope runs when an activation date is given and the install is activated. */
        @JvmStatic
        fun setMediascopeActivate(dateActivateM: Long, activateStatus: () -> Boolean?) {
            val activate = dateActivateM != 0L && activateStatus() == true
            if (isMediascopeActivate == activate) return
            isMediascopeActivate = activate
            if (audienceStartCount > 0) sendHeartBeatAudienceMediascope()
        }

        @JvmStatic
        fun getUid() = data.uid

        @JvmStatic
        fun getApplicationId() = data.applicationId

        @JvmStatic
        fun isInitialized() = isInitialized

        @JvmStatic
        fun closeMidroll() {
            endMidroll()
            sendVitrinaAdEvent(VitrinaEnum.AD_SLOT_END, AdTypeEnum.MIDROLL)
        }

        @JvmStatic
        fun onStartHeartBeat() {
            if (isFirstPlayEventSendVitrina) {
                handlerVitrina.removeCallbacksAndMessages(null)
                handlerVitrina.postDelayed({ runnableVitrina() }, (liveData.value?.heartbeatPeriod ?: 30) * 1000)
            }
        }

        @JvmStatic
        fun onStopHeartBeat() {
            handlerVitrina.removeCallbacksAndMessages(null)
            handlerMediascope.removeCallbacksAndMessages(null)
        }

        @JvmStatic
        fun onStartAudience() {
            if (isInitialized && isMediascopeActivate) sendHeartBeatAudienceMediascope()
        }

        @JvmStatic
        fun onStopAudience() {
            handlerMediascopeAudience.removeCallbacksAndMessages(null)
        }

        @JvmStatic
        fun setChromeCast(value: Boolean) {
            isChromeCast = value
        }

        @JvmStatic
        fun setIsOnlySound(value: Boolean) {
            isOnlySound = value
        }

        /** A new buffering start: the next first play reports the player's own buffering. */
        @JvmStatic
        fun setStartBufferingTimeMsec() {
            data.streamOrAdInitialBufferingMsec = 0L
        }

        @JvmStatic
        fun setRumEventsRequestUrl(url: String) {
            rumEventsRequestUrl = url
        }

        private var rumEventsRequestUrl = ""

        @JvmStatic
        fun getUid(context: Context): String {
            val sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE)

            return if (sharedPreferences.contains(UID)) {
                val uid = sharedPreferences.getString(UID, null)
                uid.toString()
            } else {
                val uid = UUID.randomUUID().toString()
                sharedPreferences.edit().putString(UID, uid).apply()

                uid
            }
        }

        @JvmStatic
        fun getDeviceType(context: Context): String {
            return if ((context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                "tv"
            } else {
                if ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    "tablet"
                } else "mobile"
            }
        }

        @JvmStatic
        fun getDeviceId(context: Context) = Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID
        ) ?: ""
    }
}
