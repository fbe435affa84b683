/*
 * Routes playback, ad and lifecycle signals from the app to two analytics back ends: the VitrinaTv
 * object together with a LegacyMediascope instance, and a RumAnalytics instance. build() has to
 * run first. It records one flag per back end, builds the TechDataVitrinaTv record that legacy
 * Mediascope and VitrinaTv share, and initializes VitrinaTv and RUM if they are not yet
 * initialized. Most other methods check the current flags and forward the call. A few, such as
 * isMediaScopeActivate and setVitrinaActivate, reach VitrinaTv whatever the flags are.
 * denySendMetrics and allowSendMetrics turn the flags off and back to the build() values without
 * initializing anything again.
 */
package tv.alnera.vitrinaevents

import android.content.Context

import com.google.android.exoplayer2.ExoPlayer

import tv.alnera.vitrinaevents.legacyAnalytics.LegacyMediascope
import tv.alnera.vitrinaevents.rumAnalytics.RumAnalytics
import tv.alnera.vitrinaevents.rumAnalytics.data.ParamModeEnum
import tv.alnera.vitrinaevents.utils.AdErrorData
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum
import tv.alnera.vitrinaevents.utils.getDeviceType
import tv.alnera.vitrinaevents.utils.getProduct
import tv.alnera.vitrinaevents.utils.getUid
import tv.alnera.vitrinaevents.vitrinaAnalytics.VitrinaTv
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.AdTypeEnum
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.TechDataVitrinaTv
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.mediascopeData.MediascopeEnum
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.vitrinaData.VitrinaEnum

object TechAnalytics {

    /**
     * Gates every VitrinaTv and legacy Mediascope call in this object. Both flags stay false until
     * build() runs, so any forwarded call made before build() is dropped.
     */
    private var isNeedSendVitrina: Boolean = false
    /**
     * Gates every RumAnalytics call apart from setting the events URL.
     */
    private var isNeedSendRum: Boolean = false
    // Values passed to build(), restored by allowSendMetrics()
    private var isNeedSendVitrinaTemp: Boolean = false
    private var isNeedSendRumTemp: Boolean = false

    /**
     * Both getters read VitrinaTv on each access. They do not return the uid that build() computes
     * from the context.
     */
    val uid: String get() = VitrinaTv.getUid()
    val applicationId: String get() = VitrinaTv.getApplicationId()

    private val rumAnalytics: RumAnalytics = RumAnalytics()
    private val legacyMediascope: LegacyMediascope = LegacyMediascope()

    /**
     * Legacy Mediascope tracking starts only for channel ids in this list. For example, a
     * channelId of "1" parses to 1L and matches.
     */
    private val TNS_HARDCODE_CHANNELS = listOf(1L)

    @JvmStatic
    fun allowSendMetrics() {
        // Before any build() both saved values are false, so calling this first leaves all sending
        // off.
        isNeedSendRum = isNeedSendRumTemp
        isNeedSendVitrina = isNeedSendVitrinaTemp
    }

    @JvmStatic
    fun denySendMetrics() {
        // Only the live flags are cleared. The saved values survive, so allowSendMetrics can
        // restore them and dispose() still acts on them.
        isNeedSendVitrina = false
        isNeedSendRum = false
    }

    @JvmStatic
    fun build(
        context: Context,
        gaid: String?,
        hardId: String,
        deviceId: String,
        isoRegion: String?,
        rfcUserAgent: String,
        xLHDAgent: String,
        userMinutes: String,
        tvMode: Boolean,
        isSubtitleMode: Boolean,
        isNeedSendVitrina: Boolean,
        isNeedSendRum: Boolean
    ) {
        // The flags are set before the tech data is built, so they open the gates even if building
        // the data fails below.
        this.isNeedSendVitrina = isNeedSendVitrina
        this.isNeedSendRum = isNeedSendRum

        isNeedSendVitrinaTemp = isNeedSendVitrina
        isNeedSendRumTemp = isNeedSendRum

        var data: TechDataVitrinaTv? = null
        // Any exception here is swallowed and leaves data null, which skips the Vitrina and legacy
        // setup below. Causes include a missing package info, a null versionName hitting !!, or
        // userMinutes that is not a number (for example "" or "abc", where toLong throws).
        try {
            val packageName = getPackageName(context, tvMode)
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            val version = packageInfo.versionName!!
            val uid = getUid(context)
            val deviceType = getDeviceType(context)

            data = TechDataVitrinaTv(
                packageName = packageName,
                appVersion = version,
                uid = uid,
                deviceType = deviceType,
                isSubtitle = isSubtitleMode,
                region = isoRegion,
                deviceId = deviceId,
                hardId = hardId,
                userAgent = rfcUserAgent,
                gaid = gaid ?: "",
                userMinutes = userMinutes.toLong(),
                isAndroidTV = tvMode
            )
        } catch (e: Exception) { }

        // Legacy Mediascope gets the new tech data on every build() with Vitrina on. The VitrinaTv
        // Builder runs only while VitrinaTv is uninitialized, so a second build() does not replace
        // VitrinaTv's tech data or xLHDAgent.
        if (data != null && isNeedSendVitrina) {
            legacyMediascope.setTechData(data)
            if (!VitrinaTv.isInitialized()) {
                try {
                    VitrinaTv.Builder().setTechData(data).setXLhdAgent(xLHDAgent).build()
                } catch (e: Exception) { }
            }
        }

        // RUM setup does not depend on data and runs only while rumAnalytics reports itself
        // uninitialized. It computes the device type and uid again from the context, and it uses
        // the raw context.packageName rather than the mapped name.
        if (!rumAnalytics.isInitialized() && isNeedSendRum) {
            rumAnalytics.initRum(
                isATV = tvMode,
                deviceType = getDeviceType(context),
                userId = getUid(context),
                appId = context.packageName,
                region = isoRegion,
                product = getProduct(tvMode)
            )
        }
    }

    // Maps the installed package to the package name reported to analytics
    private fun getPackageName(context: Context, tvMode: Boolean): String {
        // The mapping is keyed on the application context's package name. build() reads the
        // version with the package name of the context it was given.
        val packageName = context.applicationContext.packageName
        val tvSuffix = ".tv"
        val suffixOrEmpty = if (tvMode) tvSuffix else ""

        // Installed ".tv" packages report their mapped ".tv" name whatever tvMode is. The others
        // get ".tv" appended only in tvMode, e.g. "tv.alnera.stb" with tvMode true gives
        // "com.infolink.limeiptv.tv". Unlisted packages are reported unchanged even in tvMode.
        return when (packageName) {
            "com.infolink.limeiptv.tv" -> packageName
            "com.andevapps.ontv.tv" -> "alnera.ru.ctvshka.tv"
            "tv.alnera.stb.tv" -> "com.infolink.limeiptv.tv"
            "com.andevapps.ontv" -> "alnera.ru.ctvshka$suffixOrEmpty"
            "tv.alnera.stb" -> "com.infolink.limeiptv$suffixOrEmpty"
            "alnera.ru.ctvshka" -> "alnera.ru.ctvshka$suffixOrEmpty"
            "com.infolink.limeiptv" -> "com.infolink.limeiptv$suffixOrEmpty"
            "alnera.ru.ctv" -> "alnera.ru.ctv$suffixOrEmpty"
            "alnera.ru.ctvshka.tv" -> packageName
            "alnera.ru.ctv.tv" -> packageName
            "alnera.ru.lite" -> "alnera.ru.lite$suffixOrEmpty"
            "alnera.ru.lite.tv" -> packageName
            else -> packageName
        }
    }

    @Deprecated(message = "use 2 params method")
    @JvmStatic
    fun sendEvents(events: AnalyticsEventsEnum) {
        // Passes a null adErrorData, so a TVIS_ERROR sent through this overload produces nothing.
        sendEvents(events, null)
    }

    @JvmStatic
    fun sendEvents(events: AnalyticsEventsEnum, adErrorData: AdErrorData? = null) {
        when (events) {
            // Each of the four creative and request events goes only to VitrinaTv, as the
            // VitrinaEnum entry of the same name.
            AnalyticsEventsEnum.TVIS_CREATIVE_END -> {
                if (isNeedSendVitrina) {
                    VitrinaTv.sendVitrinaEvent(VitrinaEnum.TVIS_CREATIVE_END)
                }
            }

            AnalyticsEventsEnum.TVIS_CREATIVE_START -> {
                if (isNeedSendVitrina) {
                    VitrinaTv.sendVitrinaEvent(VitrinaEnum.TVIS_CREATIVE_START)
                }
            }

            AnalyticsEventsEnum.TVIS_CREATIVE_EXPANDED -> {
                if (isNeedSendVitrina) {
                    VitrinaTv.sendVitrinaEvent(VitrinaEnum.TVIS_CREATIVE_EXPANDED)
                }
            }

            AnalyticsEventsEnum.TVIS_REQUEST_NO_WRAPPER -> {
                if (isNeedSendVitrina) {
                    VitrinaTv.sendVitrinaEvent(VitrinaEnum.TVIS_REQUEST_NO_WRAPPER)
                }
            }

            AnalyticsEventsEnum.TVIS_ERROR -> {
                // Both conditions are needed: without error data the event is skipped even when
                // Vitrina is on.
                if (isNeedSendVitrina && adErrorData != null) {
                    VitrinaTv.sendVitrinaTvisErrorEvent(adErrorData.errorTitle, adErrorData.errorAdv)
                }
            }

            // Ends content on all three trackers: VitrinaTv stops sending, and legacy Mediascope
            // and RUM each get a content-end event.
            AnalyticsEventsEnum.CONTENT_END -> {
                if (isNeedSendVitrina) {
                    VitrinaTv.stopSendEvents()
                    legacyMediascope.eventContentEnd()
                }
                if (isNeedSendRum) {
                    rumAnalytics.eventContentEnd()
                }
            }

            // For VitrinaTv a pause is playPauseEvent(false). Legacy Mediascope and RUM treat it
            // as the end of content.
            AnalyticsEventsEnum.PAUSE_START -> {
                if (isNeedSendVitrina) {
                    VitrinaTv.playPauseEvent(false)
                    legacyMediascope.eventContentEnd()
                }
                if (isNeedSendRum) {
                    rumAnalytics.eventContentEnd()
                }
            }

            // Resuming sends playPauseEvent(true) to VitrinaTv and a first-play event to RUM.
            // Legacy Mediascope gets no call in this branch.
            AnalyticsEventsEnum.PAUSE_END -> {
                if (isNeedSendVitrina) {
                    VitrinaTv.playPauseEvent(true)
                }
                if (isNeedSendRum) {
                    rumAnalytics.eventFirstPlay()
                }
            }
        }
    }

    fun closeMidrollSlot() {
        if (isNeedSendVitrina) {
            VitrinaTv.closeMidroll()
        }
    }

    @JvmStatic
    fun startSendEvents(channelData: ChannelData, player: ExoPlayer?, trackingMap: HashMap<String, MutableList<String?>>?, isVod: Boolean = false, bitrateList: List<Int> = emptyList()) {
        // All three conditions must hold to start legacy tracking. For example, channelId "1" with
        // Vitrina on and isNeedSendMediascope() true starts it, while "2", "abc" or null takes the
        // else branch.
        if (
            channelData.channelId?.toLongOrNull()?.let { TNS_HARDCODE_CHANNELS.contains(it) } == true &&
            isNeedSendVitrina && channelData.isNeedSendMediascope()
        ) {
            legacyMediascope.startSendEvents(channelData, player)
        } else {
            // Each channel that does not qualify disposes and denies legacy Mediascope, so
            // switching away from a listed channel stops its tracking.
            legacyMediascope.dispose()
            legacyMediascope.deny()
        }

        // A null trackingMap skips VitrinaTv entirely for this call; nothing here stops events
        // that VitrinaTv is already sending.
        if (isNeedSendVitrina && trackingMap != null) {
            VitrinaTv.startSendEvents(channelData, player, trackingMap, bitrateList)
        }

        if (isNeedSendRum) {
            // RUM is started only for non-VOD playback with a player present, and only if RUM
            // sending is on.
            if (player != null && !isVod) {
                rumAnalytics.startSendEvents(channelData, player)
            }
        }
    }

    @JvmStatic
    fun sendVitrinaNetworkErrorEvent() {
        if (isNeedSendVitrina) {
            VitrinaTv.sendVitrinaNetworkErrorEvent()
        }
    }

    @JvmStatic
    fun sendVitrinaAdEvent(vitrinaEnum: VitrinaEnum, channelId: Int, adType: AdTypeEnum? = null, creativeNum: Int? = null,
                           adRequestNum: Int? = null, adCreativeBannerId: String? = null, creativeSrcUrl: String? = null,
                           creativeSrcType: String? = null, vastUrl: String? = null, isNoBanner: String? = null,
                           causeTitle: String? = null, cause: String? = null, socDemUrl: String? = null, socDemResult: String? = null,
                           adTrackingUrl: String? = null, adTrackingFailedHttpStatus: Int? = null, erid: String? = null,
                           isAdPod: Boolean? = null, adMarkupBeginTsMsec: Long? = null) {
        if (isNeedSendVitrina) {
            // Arguments are passed by position in the same order as this method's parameters. Many
            // of them are String? or Int?, so a reorder in either signature would shift values
            // without a compile error.
            VitrinaTv.sendVitrinaAdEvent(vitrinaEnum, channelId, adType, creativeNum, adRequestNum, adCreativeBannerId, creativeSrcUrl,
                creativeSrcType, vastUrl, isNoBanner, causeTitle, cause, socDemUrl, socDemResult, adTrackingUrl,
                adTrackingFailedHttpStatus, erid, isAdPod, adMarkupBeginTsMsec)
        }
    }

    @JvmStatic
    fun sendVitrinaAdErrorEvent(adType: AdTypeEnum, errorTitle: String, errorAdv: String) {
        if (isNeedSendVitrina) {
            VitrinaTv.sendVitrinaAdErrorEvent(adType, errorTitle, errorAdv)
        }
    }

    @JvmStatic
    fun sendVitrinaTvisErrorEvent(errorTitle: String, errorAdv: String) {
        // Reaches the same VitrinaTv call as sendEvents(TVIS_ERROR, data), but takes the two
        // strings directly.
        if (isNeedSendVitrina) {
            VitrinaTv.sendVitrinaTvisErrorEvent(errorTitle, errorAdv)
        }
    }

    @JvmStatic
    fun sendMediascopeAdEvent(mediascopeEnum: MediascopeEnum) {
        if (isNeedSendVitrina) {
            VitrinaTv.sendMediascopeAdEvent(mediascopeEnum)
        }
    }

    @JvmStatic
    fun onStart() {
        if (isNeedSendVitrina) {
            VitrinaTv.onStart()
        }
    }

    @JvmStatic
    fun onStopHeartBeat() {
        if (isNeedSendVitrina) {
            VitrinaTv.onStopHeartBeat()
        }
    }

    @JvmStatic
    fun onStartHeartBeat() {
        if (isNeedSendVitrina) {
            VitrinaTv.onStartHeartBeat()
        }
    }

    @JvmStatic
    fun onStopAudience() {
        if (isNeedSendVitrina) {
            VitrinaTv.onStopAudience()
        }
    }

    @JvmStatic
    fun onStartAudience() {
        if (isNeedSendVitrina) {
            VitrinaTv.onStartAudience()
        }
    }

    /**
     * Unlike onStart, onStop also sends content-end events to legacy Mediascope and RUM.
     */
    @JvmStatic
    fun onStop() {
        if (isNeedSendVitrina) {
            VitrinaTv.onStop()
            legacyMediascope.eventContentEnd()
        }
        if (isNeedSendRum) {
            rumAnalytics.eventContentEnd()
        }
    }

    @JvmStatic
    fun updateUserRegionIfNeeded(region: String) {
        // Unlike the other forwarders, this one also requires VitrinaTv to be initialized already.
        if (VitrinaTv.isInitialized() && isNeedSendVitrina) {
            VitrinaTv.setUserRegion(region)
        }
    }

    @JvmStatic
    fun isMediaScopeActivate(): Boolean {
        // Not gated, so it reports VitrinaTv's state even while sending is denied.
        return VitrinaTv.isMediaScopeActivate()
    }

    @JvmStatic
    fun setChromeCast(value: Boolean) {
        if (isNeedSendVitrina) {
            VitrinaTv.setChromeCast(value)
        }
    }

    @JvmStatic
    fun setIsOnlySound(value: Boolean) {
        if (isNeedSendVitrina) {
            VitrinaTv.setIsOnlySound(value)
        }
    }

    @JvmStatic
    fun dispose() {
        // Skipped only when build() left Vitrina sending off. After denySendMetrics VitrinaTv and
        // legacy Mediascope are still disposed here.
        if (isNeedSendVitrinaTemp) {
            // RUM is not disposed here, and no flag is reset.
            VitrinaTv.dispose()
            legacyMediascope.dispose()
        }
    }

    @JvmStatic
    fun setInitBeforeStreamOrAdRequestMsec(mSec: Long) {
        // The same value goes to both back ends, each under its own flag.
        if (isNeedSendVitrina) {
            VitrinaTv.setInitBeforeStreamOrAdRequestMsec(mSec)
        }
        if (isNeedSendRum) {
            rumAnalytics.setInitBeforeStreamOrAdRequestMsec(mSec)
        }
    }

    @JvmStatic
    fun setPlayer(player: ExoPlayer?) {
        // Only VitrinaTv and legacy Mediascope receive the player here. RUM receives a player only
        // through startSendEvents.
        if (isNeedSendVitrina) {
            VitrinaTv.setPlayer(player)
            legacyMediascope.setPlayer(player)
        }
    }

    @JvmStatic
    fun startMidroll() {
        if (isNeedSendVitrina) {
            VitrinaTv.startMidroll()
        }
    }

    @JvmStatic
    fun endMidroll() {
        if (isNeedSendVitrina) {
            VitrinaTv.endMidroll()
        }
    }

    @JvmStatic
    fun setSubtitleMode(enable: Boolean) {
        if (isNeedSendVitrina) {
            VitrinaTv.setSubtitleMode(enable)
        }
        if (isNeedSendRum) {
            rumAnalytics.setSubtitleMode(enable)
        }
    }

    @JvmStatic
    fun setFullscreenMode(enable: Boolean) {
        if (isNeedSendVitrina) {
            VitrinaTv.setFullscreenMode(enable)
        }
        if (isNeedSendRum) {
            rumAnalytics.setFullscreenMode(enable)
        }
    }

    @JvmStatic
    fun setMutedMode(enable: Boolean) {
        if (isNeedSendVitrina) {
            VitrinaTv.setMutedMode(enable)
        }
        if (isNeedSendRum) {
            rumAnalytics.setMutedMode(enable)
        }
    }

    @JvmStatic
    fun setUserTimeErrorSec(userTimeErrorSec: Long) {
        if (isNeedSendVitrina) {
            VitrinaTv.setUserTimeErrorSec(userTimeErrorSec)
        }
    }

    @JvmStatic
    fun setStartBufferingTimeMsec() {
        if (isNeedSendVitrina) {
            VitrinaTv.setStartBufferingTimeMsec()
        }
        if (isNeedSendRum) {
            rumAnalytics.setStartPlayerBufferingTimeMsec()
        }
    }

    @JvmStatic
    fun setStreamOrAdInitialBufferingMsec() {
        if (isNeedSendVitrina) {
            VitrinaTv.setStreamOrAdInitialBufferingMsec()
        }
    }

    @JvmStatic
    fun setTrackingEvents(trackingMap: HashMap<String, MutableList<String?>>) {
        if (isNeedSendVitrina) {
            VitrinaTv.setTrackingEvents(trackingMap)
        }
    }

    @JvmStatic
    fun setVOD(isEnabled: Boolean, url: String) {
        if (isNeedSendVitrina) {
            VitrinaTv.setVOD(isEnabled, url)
        }
        // RUM switches to VOD mode only when enabling. Disabling leaves RUM's mode for setOnline
        // to set.
        if (isNeedSendRum && isEnabled) {
            rumAnalytics.setMode(ParamModeEnum.MODE_VOD)
        }
    }

    @JvmStatic
    fun setOnline(isEnabled: Boolean, startTs: Long) {
        if (isNeedSendRum) {
            // For example, isEnabled true gives MODE_LIVE and false gives MODE_DVR. startTs is not
            // passed on, and VitrinaTv gets no call.
            rumAnalytics.setMode(if (isEnabled) ParamModeEnum.MODE_LIVE else ParamModeEnum.MODE_DVR)
        }
    }

    @JvmStatic
    fun setHardId(hardId: String) {
        if (isNeedSendVitrina) {
            VitrinaTv.setHardId(hardId)
        }
    }

    @JvmStatic
    fun setVitrinaActivate(activateStatus: Boolean?) {
        // Forwarded whatever the flags are, including a null status.
        VitrinaTv.setVitrinaActivate(activateStatus)
    }

    @JvmStatic
    fun setMediascopeActivate(dateActivateM: Long, activateStatus: () -> Boolean) {
        // The activateStatus lambda is handed over without being called here.
        if (isNeedSendVitrina) {
            VitrinaTv.setMediascopeActivate(dateActivateM, activateStatus)
        }
    }

    @JvmStatic
    fun setRumEventsUrl(rumEventsUrl: String) {
        // RUM takes the URL only before initRum has run, so call this before build() when RUM is
        // enabled. After initialization RUM keeps its earlier URL.
        if (!rumAnalytics.isInitialized()) {
            rumAnalytics.setRumEventsUrl(rumEventsUrl)
        }
        if (isNeedSendRum) {
            // VitrinaTv gets the same URL as its RUM request URL only when both back ends are
            // enabled.
            if (isNeedSendVitrina) {
                VitrinaTv.setRumEventsRequestUrl(rumEventsUrl)
            }
        }
    }

    @JvmStatic
    fun setCurrentEpgId(id: Long?) {
        // A null id is not forwarded, so RUM receives nothing for it.
        if (isNeedSendRum && id != null) {
            rumAnalytics.setCurrentEpgId(id)
        }
    }
}
