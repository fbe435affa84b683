package tv.alnera.vitrinaevents.vitrinaAnalytics.data.mediascopeData

import tv.alnera.vitrinaevents.vitrinaAnalytics.data.data.ChannelData

/**
 * One Mediascope measurement: view 0 stop, 1 start, 2 heartbeat, 3 pause; type 1 live, 2 VOD,
 * 3 archive, 4 audience, 6 sound only.
 */
data class MediaScopeData(
    var channelData: ChannelData,
    var idlc: String = "",
    var urlc: String = "",
    var media: String = "",
    var fts: Long = 0,
    var view: Int = 0,
    var type: Int = 1,
    var typ: Int = 2,
    var dvi: Int = 3,
    var dvt: String = "",
    var hid: String = "",
    var uid: String = "",
    var appn: String = "",
    var appv: String = "",
    var tms: String = "",
    var adSec: Long = 0,
) {
    /** The measurement as its name:value pairs. */
    fun toParams(): Map<String, String> = linkedMapOf(
        "idlc" to idlc, "urlc" to urlc, "media" to media, "fts" to fts.toString(), "view" to view.toString(),
        "type" to type.toString(), "typ" to typ.toString(), "dvi" to dvi.toString(), "dvt" to dvt, "hid" to hid,
        "uid" to uid, "appn" to appn, "appv" to appv, "tms" to tms, "ad_sec" to adSec.toString(),
    )
}
