package tv.alnera.hbb.vast

import tv.alnera.lime_vast.data.VastResult

interface ScannerListener {
    /** The VAST held no ad. */
    fun vastNoBanner()

    /** The VAST held an ad, or null when the answer could not be read. */
    fun vastDetected(vast: VastResult?, isTvis: Boolean)

    /** The player's stream time for the request URL, or null for the device time. */
    fun getFts(): Long?

    fun onRequest()
}
