/*
 * Tracks whether a live channel is playing and, while it is, sends a heartbeat with stream and
 * device timestamps every 30 seconds through LegacyMediascopeReporter. startSendEvents opens a
 * session for a channel and clears the denied state. setPlayer and setOnline start or stop the
 * heartbeat as the player and connectivity change, and deny, dispose and eventContentEnd stop it.
 * The flags isFirstPlayEventSend, isDenied and isOnline together decide whether eventFirstPlay
 * runs. eventFirstPlay stops any running timer before starting a new one.
 */
package tv.alnera.vitrinaevents.legacyAnalytics

import android.os.CountDownTimer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.hls.HlsManifest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import tv.alnera.vitrinaevents.utils.LogD
import tv.alnera.vitrinaevents.utils.getEventTimeStamp
import tv.alnera.vitrinaevents.vitrinaAnalytics.VitrinaTv
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.TechDataVitrinaTv
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.tnsData.TnsData

class LegacyMediascope {

    companion object {
        private const val LEGACY_MEDIASCOPE_TAG = "vitrinaEventsLMA"
        private const val HEARTBEAT_PERIOD_MSEC = 30000L //30 sec
    }

    private val tnsData: TnsData = TnsData()
    private var player: ExoPlayer? = null
    private var heartbeatTimer: CountDownTimer? = null
    private var heartbeatJob: Job? = null
    /**
     * Starts as "-1", so the first channel passed to startSendEvents differs from it and is stored
     * without ending anything.
     */
    private var channelId: String = "-1"
    /**
     * True from eventFirstPlay until eventContentEnd, so a second start request does not restart a
     * running heartbeat.
     */
    private var isFirstPlayEventSend: Boolean = false
    private var isOnline: Boolean = true
    /**
     * Starts true, so setPlayer and setOnline cannot start the heartbeat until startSendEvents
     * clears it; deny sets it again.
     */
    private var isDenied = true
    private val legacyMediascopeReporter = LegacyMediascopeReporter()

    private var userTimeErrorSec: Long = 0L // Кол-во секунд расхождения реального времени от виртуального

    fun setTechData(techDataVitrinaTv: TechDataVitrinaTv) {
        // Null tech values are stored as empty strings.
        tnsData.tnsAPP = techDataVitrinaTv.packageName ?: ""
        tnsData.tnsADVID = techDataVitrinaTv.advertisingID ?: ""
        tnsData.tnsDVID = techDataVitrinaTv.userId ?: ""
    }

    fun startSendEvents(channelData: ChannelData, player: ExoPlayer?) {
        if (!VitrinaTv.isMediaScopeActivate()) return
        // An inactive channel stops heartbeats but leaves isDenied as it was.
        if (!channelData.isOnlineActive) {
            LogD.d(LEGACY_MEDIASCOPE_TAG, "startSendEvents denied when isOnline == false")
            eventContentEnd()
            return
        }
        LogD.d(LEGACY_MEDIASCOPE_TAG, "startSendEvents player = ${player.hashCode()}")
        isDenied = false
        // setPlayer runs before the channel check and may already start the heartbeat. If the
        // channel then changed, that session is ended and the last line starts a new one for the
        // new channel.
        setPlayer(player)
        if (channelData.channelId != channelId) {
            if (isFirstPlayEventSend) eventContentEnd()
            channelId = channelData.channelId
        }
        if (player != null && isOnline && !isFirstPlayEventSend) eventFirstPlay()
    }

    private fun eventFirstPlay() {
        LogD.d(LEGACY_MEDIASCOPE_TAG, "eventFirstPlay")
        isFirstPlayEventSend = true
        stopHeartbeatTimer()
        startHeartbeatTimer()
    }

    fun eventContentEnd() {
        LogD.d(LEGACY_MEDIASCOPE_TAG, "eventContentEnd")
        isFirstPlayEventSend = false
        stopHeartbeatTimer()
    }

    private fun startHeartbeatTimer() {
        LogD.d(LEGACY_MEDIASCOPE_TAG, "startHeartBit")
        val scope = CoroutineScope(Dispatchers.Main)
        heartbeatJob = scope.launch {
            // The older timer is cancelled before a new one is assigned, so a restarted chain does
            // not leave the previous timer counting.
            if (heartbeatTimer != null) {
                heartbeatTimer!!.cancel()
                heartbeatTimer = null
            }
            // Period and tick interval are both 30 s, so onFinish fires once per period. It sends
            // a heartbeat and starts a new timer, which gives a heartbeat every 30 s, the first
            // one 30 s after eventFirstPlay.
            heartbeatTimer = object : CountDownTimer(HEARTBEAT_PERIOD_MSEC, HEARTBEAT_PERIOD_MSEC) {
                override fun onTick(millisUntilFinished: Long) {
                    //do nothing
                }

                override fun onFinish() {
                    eventHeartbeat()
                    startHeartbeatTimer()
                }
            }.start()
        }
    }

    private fun stopHeartbeatTimer() {
        LogD.d(LEGACY_MEDIASCOPE_TAG, "stopHeartBit")
        // Cancelling the job covers a launch that has not created its timer yet; cancelling the
        // timer ends a chain that is already counting.
        heartbeatJob?.cancel()
        heartbeatTimer?.cancel()
    }

    private fun eventHeartbeat() {
        // Checked on every tick, so turning Mediascope off suppresses sends while the timer chain
        // keeps running.
        if (!VitrinaTv.isMediaScopeActivate()) return
        tnsData.tnsFTS = getStreamTimeStamp() // время по маниферсу и смещение на кол-во секунд отставания/опережения
        tnsData.tnsVTS = getEventTimeStamp() // время устройства
        LogD.d(LEGACY_MEDIASCOPE_TAG, "eventHeartbeat")
        legacyMediascopeReporter.sendHeartbeat(tnsData)
    }

    private fun getStreamTimeStamp(): Long {
        return if (!isOnline) {
            // Offline, the player position is returned as is, in milliseconds, while the online
            // branches return seconds.
            player?.currentPosition ?: 0L
        } else {
            try {
                (player?.currentManifest as HlsManifest).mediaPlaylist.startTimeUs / 1_000_000 + player!!.currentPosition / 1_000
            } catch (e: Exception) {
                // A null or non-HLS manifest makes the cast throw, so device time in seconds is
                // used minus userTimeErrorSec; with an error of 3 the result is 3 s behind the
                // device clock.
                System.currentTimeMillis() / 1000 - userTimeErrorSec
            }
        }
    }

    fun setUserTimeErrorSec(userTimeErrorSec: Long) {
        this.userTimeErrorSec = userTimeErrorSec
    }

    fun setPlayer(player: ExoPlayer?) {
        LogD.d(LEGACY_MEDIASCOPE_TAG, "setPlayer $player")
        this.player = player
        if (player != null && player.playWhenReady && !isFirstPlayEventSend && !isDenied && isOnline) eventFirstPlay()
        else eventContentEnd()
    }

    fun setOnline(isOnline: Boolean) {
        LogD.d(LEGACY_MEDIASCOPE_TAG, "setOnline $isOnline")
        this.isOnline = isOnline
        // Going offline or online keeps isDenied, so a denied session stays stopped.
        if (isDenied || !isOnline) eventContentEnd()
        else if (player?.playWhenReady == true && !isFirstPlayEventSend) eventFirstPlay()
    }

    fun dispose() {
        // Unlike deny, this leaves isDenied unchanged, so a later setPlayer or setOnline can start
        // heartbeats again.
        eventContentEnd()
    }

    fun deny() {
        // Set before stopping, so setPlayer and setOnline keep heartbeats off until the next
        // startSendEvents.
        isDenied = true
        eventContentEnd()
    }
}
