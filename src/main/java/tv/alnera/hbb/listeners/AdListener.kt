package tv.alnera.hbb.listeners

/**
 * A VpaidListener that also hears the progress of a video creative.
 */
interface AdListener : VpaidListener {
    fun adVideoStarted(duration: Int?)
    fun onFirstQuartile()
    fun onMiddleQuartile()
    fun onThirdQuartile()
    fun onCompleteQuartile()
}
