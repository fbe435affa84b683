package tv.alnera.hbb.listeners

/**
 * Events of the overlay ad: its request and load (from Hbb), its display on the page (from the
 * overlay manager).
 */
interface VpaidListener {
    fun vpaidRequested()
    fun vpaidLoaded(successfully: Boolean)
    fun vpaidNoBanner()
    fun vpaidLoadError(errorMessage: String)
    fun vpaidStarted()
    fun vpaidStartedWithAdText(adText: String)
    fun vpaidStopped()
    fun vpaidSkipped()
    fun vpaidClicked()
    fun vpaidExpanded(isExpanded: Boolean)
    fun vpaidShowError(errorMessage: String)
    fun vpaidOpenUrl()
}
