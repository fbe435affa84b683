/*
 * Holds the device and app facts used for vitrina events, with read-only aliases that return the
 * constructor values under other names. userTimeErrorSec turns the minutes count into seconds, so
 * 3 minutes gives 180.
 */
package tv.alnera.vitrinaevents.vitrinaAnalytics.data.data

data class TechDataVitrinaTv(
    val packageName: String,
    val appVersion: String,
    val uid: String,
    val deviceType: String,
    val isSubtitle: Boolean,
    val region: String?,
    val deviceId: String,
    val hardId: String?,
    val userAgent: String,
    val gaid: String,
    val userMinutes: Long,
    val isAndroidTV: Boolean,
) {
    val advertisingID: String get() = gaid
    /**
     * The user id is deviceId, not uid.
     */
    val userId: String? get() = deviceId
    val versionName: String get() = appVersion
    val userRegionISO3166_2: String? get() = region
    val isSubtitlesMode: Boolean get() = isSubtitle
    val isTvMode: Boolean get() = isAndroidTV
    /** The user's clock error, given in minutes. */
    val userTimeErrorSec: Long get() = userMinutes * 60
}
