/*
 * Reports an AppMetrica event carrying the given string as the value of its single activation
 * attribute.
 */
package tv.alnera.stb.Analytics

import io.appmetrica.analytics.AppMetrica

object TTABCActiavation {

    @JvmStatic
    fun sendTTABC(event: String) {
        AppMetrica.reportEvent("ТТАВС", mutableMapOf<String, Any>().apply {
            put("активация", event)
        })
    }
}
