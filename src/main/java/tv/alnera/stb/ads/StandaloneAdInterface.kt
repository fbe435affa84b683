/*
 * Callbacks through which standalone ad playback reports readiness, playing state, events and
 * initialization.
 */
package tv.alnera.stb.ads

import ru.alnera.ads.events.StandaloneEvent

interface StandaloneAdInterface {
    fun adReadyToPlay()
    fun isPlayingAds(isPlayingAds: Boolean, isMidRoll: Boolean = false)
    fun onStandaloneEvent(event: StandaloneEvent)
    fun onAdsInitialized()
}
