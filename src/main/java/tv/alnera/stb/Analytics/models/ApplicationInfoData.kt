/*
 * Exposes fixed package and version strings and an applicationId settable only internally.
 */
package tv.alnera.stb.Analytics.models

import android.content.Context

class ApplicationInfoData(context: Context) {

    val packageName = "tv.alnera.stb"
    val appVersionName = "1.12.23.290"
    var applicationId: Int = 0
        private set
}
