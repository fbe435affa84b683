/*
 * Declares the settings-screen reporting contract: one call per user-changed setting, taking the
 * new state as a Boolean flag, an enum or a plain value, plus a platform string that
 * implementations add to payloads. Methods with these names and signatures get default bodies in
 * MetricaEvents, which send each as a "Настройки" event.
 */
package tv.alnera.limemetrica.base

import tv.alnera.limemetrica.common.MetricaEnums

interface BaseSettingsEvents {

    val platform: String

    fun reportShowPaidChannels(isEnabled: Boolean)

    fun reportOtherSource(isEnabled: Boolean)

    fun reportFontSize(fontSize: FontSize)

    fun reportQualityChange(quality: MetricaEnums.Quality)

    fun reportVideoRatio(isEnabled: Boolean)

    fun reportSwipeBrightness(isEnabled: Boolean)

    fun reportSwipeSound(isEnabled: Boolean)

    fun reportLastChannelSound(isEnabled: Boolean)

    fun reportSleepTimer(isEnabled: Boolean)

    fun reportAdvancedVideoOptions(isEnabled: Boolean)

    fun reportHighStability(isEnabled: Boolean)

    fun reportRegion(region: String, regionCode: Int?)

    fun reportUserAge(userAge: Int)

    fun reportShowNewDesign(isEnabled: Boolean)

    fun reportOpenLastChannel(isEnabled: Boolean)

    fun reportChannelList(isEnabled: Boolean)

    fun reportTimeChange(isMoscow: Boolean)

    fun reportSaveQuality(isEnabled: Boolean)

    fun reportSaveTraffic(isEnabled: Boolean)

    fun reportThemeChange(theme: MetricaEnums.MetricaTheme)

    fun reportUpdatePlaylist(isSuccess: Boolean)

    /**
     * This is the only member here with a default body, and that body does nothing, so
     * implementers need not handle it.
     */
    fun reportOpenVersion() {
        // nothing need
    }
}
