/*
 * Declares the measurement hooks for audience tracking: initVitrinaModule configures the module
 * with device and user identifiers, startSendEvents and stopSendEvents bracket tracking for one
 * channel or VOD item, and the remaining setters and callbacks feed player state such as
 * play/pause, mute, subtitles, full screen and network errors.
 */
package tv.alnera.limemetrica.base

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData

interface BaseMediascopeEvents {

    fun startSendEvents(
        channelData: ChannelData,
        player: ExoPlayer?,
        trackingMap: HashMap<String, List<String>>,
        isVod: Boolean = false,
        bitrateList: List<Int>
    )

    fun stopSendEvents()
    fun onStart()
    fun onStop()
    fun onStopAudience()

    fun isMediascopeActivated(): Boolean
    /**
     * Both activation setters default to no-ops; setMediascopeActivate takes a function rather
     * than a value, so the implementation decides when the status is read.
     */
    fun setMediascopeActivate(dateActivateM: Long, activateStatus: () -> Boolean) {}
    fun setVitrinaActivate(activateStatus: Boolean) {}
    fun setPlayer(player: ExoPlayer?)
    fun playPauseEvent(isPlaying: Boolean)
    fun sendAdStopped()
    fun eventNetworkError()
    fun onStartHeartBeat()
    fun onStopHeartBeat()
    fun setSubtitleMode(isEnabled: Boolean)
    fun setMuteMode(isEnabled: Boolean)
    fun sendMediascope(channelName: String?, channelId: String?, channelTimeZone: String?)
    fun setOnline(isEnabled: Boolean, startTs: Long)
    fun setVod(isEnabled: Boolean, url: String)
    fun setFullScreenMode(isFullScreen: Boolean)

    fun setRumEventsUrl(url: String)

    fun setUserRegionIso(userRegionIso: String)

    fun initVitrinaModule(
        context: Context,
        isSubtitleMode: Boolean,
        regionIso: String?,
        hardId: String,
        userAgent: String,
        xLhdAgent: String,
        gaid: String,
        isTvMode: Boolean,
        isNeedSendVitrina: Boolean,
        isNeedSendRun: Boolean
    )

    fun updateHardId(hardId: String)
}
