/*
 * Sends one profile event to LimeMetrica. It combines user state passed in by the caller with two
 * values read on the device: the saved video quality preference and whether notifications may be
 * posted. Every other field of the event is a fixed constant, so changing those values means
 * editing send itself.
 */
package tv.alnera.stb.Analytics

import android.Manifest
import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import androidx.core.app.ActivityCompat
import tv.alnera.limemetrica.LimeMetrica
import tv.alnera.limemetrica.common.MetricaEnums

object ProfileAnalytics {
    fun send(
        context: Context,
        userRegion: String?,
        userTimeZone: String?,
        subscriptions: List<String>,
        isMoscowTime: Boolean,
        isAuthorized: Boolean?,
        isVpnActive: Boolean
    ) {
        // Region, time zone, subscriptions, Moscow time, VPN and authorization come from the
        // caller; the theme, profile, PIN settings, language and the remaining flags are
        // hardcoded.
        LimeMetrica.ProfileEvents.sendProfileEventLime(
            userRegion = userRegion,
            userTimeZone = userTimeZone,
            quality = getVideoQuality(context),
            subscriptions = subscriptions,
            isMoscowTime = isMoscowTime,
            theme = MetricaEnums.MetricaTheme.LightTheme(),
            isFullScreen = false,
            isVPN = isVpnActive,
            is3gMode = false,
            isAuth = isAuthorized,
            isFreePlay = true,
            hasFullSubscription = false,
            language = "ru",
            pushPermission = getPushPermission(context),
            pushGranted = null,
            profile = MetricaEnums.Profile.Adult,
            pinCodeStatus = MetricaEnums.PinCode.NotInstalled,
            pinCodeEnter = MetricaEnums.LoginByPINCode.Shutdown,
            useMultisession = false,
            useTVChannelsWithPlayer = false
        )
    }

    private fun getVideoQuality(context: Context): MetricaEnums.Quality {
        return PreferenceManager
            .getDefaultSharedPreferences(context)
            .getString(
                "quality_state",
                "0"
            )?.let { state ->
                when (Integer.parseInt(state)) {
                    1 -> MetricaEnums.Quality.High
                    2 -> MetricaEnums.Quality.Low
                    0 -> MetricaEnums.Quality.Auto
                    else -> MetricaEnums.Quality.Auto
                }
            } ?: MetricaEnums.Quality.Auto
    }

    fun getPushPermission(context: Context): Boolean {
        // Below API 33 apps need no runtime permission to post notifications, so this returns
        // true. Otherwise checkSelfPermission returns 0 when granted and -1 when denied, so >= 0
        // means granted.
        return Build.VERSION.SDK_INT < 33 || ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) >= 0
    }
}
