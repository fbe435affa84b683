package tv.alnera.vitrinaevents.rumAnalytics.data

import android.os.Build
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData

/**
 * The values a RUM event template is filled with.
 */
data class RumData(
    var channelData: ChannelData = ChannelData(),
    var epgId: String = "",
    var mode: ParamModeEnum = ParamModeEnum.MODE_LIVE,
    var sid: String = "",
    var uid: String = "",
    var eventTs: Long = 0,
    var drm: Int = 0,
    var drmSystemName: String = "",
    var location: String = "",
    var domain: String = "",
    var bitrate: Int = 0,
    var userOs: String = "android",
    var deviceVendor: String = Build.MANUFACTURER ?: "",
    var deviceType: String = "",
    var deviceModel: String = Build.MODEL ?: "",
    var userOsVerMajor: String = Build.VERSION.RELEASE?.substringBefore('.') ?: "",
    var userOsVerMinor: String = Build.VERSION.RELEASE?.substringAfter('.', "0") ?: "",
    var userBrowserVer: String = "",
    var userBrowserVerMajor: String = "",
    var userBrowserVerMinor: String = "",
    var streamTs: Long = 0,
    var clientTimeZoneOffset: Int = 0,
    var applicationId: String = "",
    var userBrowser: String = "",
    var userRegionISO3166_2: String = "",
    var contentSec: Long = 0,
    var bufferingSec: Long = 0,
    var bufferingCount: Int = 0,
    var isSubtitlesMode: Boolean = false,
    var isFullscreenMode: Boolean = false,
    var isMuted: Boolean = false,
    var product: String = "",
    var isWebPlayer: Boolean = false,
    var playerId: String = "",
    var vitrinaId: String = "",
    var player: String = "exoplayer",
    var db: String = "",
    var initBeforeStreamOrAdRequestMsec: Long = 0,
    var streamOrAdInitialBufferingMsec: Long = 0,
    var tsHost: String = "",
    var pauseSec: Long = 0,
    var errorTitle: String = "",
    var errorAdv: String = "",
)
