/*
 * Fans analytics calls out to the metricas registered through addMetrica, in registration order.
 * Most calls reach every metrica; ProfileEvents goes through forEach, so only metricas that also
 * implement MetricaEvents receive it.
 */
package tv.alnera.limemetrica

import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.common.MetricaEnums
import tv.alnera.limemetrica.common.MetricaEvents

/**
 * Hands every event to each metrica added at start (AppMetrica through YandexMetricaLhd, the own
 * metrica through OwnMetricaLhd).
 */
object LimeMetrica {

    /**
     * Copy-on-write, so adding a metrica while another thread iterates does not throw; each loop
     * walks a snapshot of the list.
     */
    private val metrics = java.util.concurrent.CopyOnWriteArrayList<BaseMetrica>()

    @JvmStatic
    fun addMetrica(metrica: BaseMetrica) {
        // Duplicates are not filtered: adding the same metrica twice makes it receive every event
        // twice.
        metrics.add(metrica)
    }

    /**
     * Skips metricas that are not MetricaEvents, so the action may call that interface's extra
     * methods.
     */
    internal fun forEach(action: (MetricaEvents) -> Unit) = metrics.forEach { if (it is MetricaEvents) action(it) }

    /**
     * An exception from one metrica ends the loop, so metricas after it in the list miss that
     * event.
     */
    @JvmStatic
    fun reportEvent(eventName: String, map: Map<String, Any>) = metrics.forEach { it.reportEvent(eventName, map) }

    /** Sent to the metricas that keep own-only events; the others ignore it. */
    @JvmStatic
    fun reportEventOwnMetrica(eventName: String, map: Map<String, *>) {
        // The cast is unchecked: the wildcard map's values reach metricas as Any without
        // conversion.
        @Suppress("UNCHECKED_CAST")
        metrics.forEach { it.reportEventOwnMetricaOnly(eventName, map as Map<String, Any>) }
    }

    object SettingsEvents {
        @JvmStatic
        fun reportOpenVersion() = metrics.forEach { it.reportOpenVersion() }
    }

    object MediascopeEvents {
        @JvmStatic
        fun playPauseEvent(isPlaying: Boolean) = metrics.forEach { it.playPauseEvent(isPlaying) }
    }

    object ProfileEvents {
        @JvmStatic
        fun sendProfileEventLime(
            userRegion: String?,
            userTimeZone: String?,
            quality: MetricaEnums.Quality,
            subscriptions: List<String>,
            isMoscowTime: Boolean,
            theme: MetricaEnums.MetricaTheme,
            isFullScreen: Boolean,
            isVPN: Boolean,
            is3gMode: Boolean,
            isAuth: Boolean?,
            isFreePlay: Boolean,
            hasFullSubscription: Boolean,
            language: String,
            pushPermission: Boolean,
            pushGranted: Boolean?,
            profile: MetricaEnums.Profile,
            pinCodeStatus: MetricaEnums.PinCode,
            pinCodeEnter: MetricaEnums.LoginByPINCode,
            useMultisession: Boolean,
            useTVChannelsWithPlayer: Boolean,
        ) = forEach {
            // pushPermission && pushGranted != false treats a null pushGranted as granted: true
            // with null gives true, and true with false gives false.
            it.sendProfileEvent(
                userRegion, userTimeZone, quality, subscriptions, isMoscowTime, theme, is3gMode, isVPN, null, isAuth,
                isFreePlay, null, null, null, language, pushPermission && pushGranted != false, null, profile,
                pinCodeStatus, null, pinCodeEnter,
            )
        }
    }
}
