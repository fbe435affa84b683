/*
 * Dagger module that builds the singleton AdsManager from named values: a localized ad label and
 * disable-button text from resources, a fixed language, the user's time-zone offset, a TV-mode
 * flag, whether paid packs are held, and two agent strings. The named providers are unscoped, but
 * because AdsManager is a singleton they are read once, when it is first created. The subscription
 * flag and time-zone offset are therefore not refreshed later.
 */
package tv.alnera.stb.ads.di

import android.content.Context
import android.net.Uri
import android.webkit.WebSettings

import androidx.core.content.ContextCompat

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Named
import javax.inject.Singleton

import alnera.ru.common.usecases.epg.CurrentVitrinaEpgIdUseCase

import tv.alnera.stb.HttpsConnects.HttpHeader
import tv.alnera.stb.Preferences.SubscriptionsPreferences
import tv.alnera.stb.R
import tv.alnera.stb.ads.AdsManager
import tv.alnera.stb.utils.TimeZone

@Module
class AdsModule {

    /**
     * The argument order must match the AdsManager constructor, since several parameters are
     * Strings and a swap, for example of xLhdAgent and userAgent, would still compile.
     */
    @Provides
    @Singleton
    fun provideAdsManager(
        @Named("ads_label") adsLabel: String,
        @Named("ads_disable_button_text") adsButton: String,
        @Named("ads_language") language: String,
        @Named("user_time_zone") userTz: Int,
        @Named("is_tv_mode") isTvMode: Boolean,
        @Named("is_has_subscriptions") hasSubscriptions: Boolean,
        @Named("x-lhd-agent") xLhdAgent: String,
        @Named("user-agent") userAgent: String,
        currentVitrinaEpgIdUseCase: CurrentVitrinaEpgIdUseCase
    ): AdsManager = AdsManager(adsLabel, adsButton, language, userTz, isTvMode, hasSubscriptions, xLhdAgent, userAgent, currentVitrinaEpgIdUseCase)

    @Provides
    @Named("ads_language")
    fun provideAdsLanguage(): String = "ru"

    @Provides
    @Named("ads_label")
    fun provideAdsLabel(@ApplicationContext context: Context): String = ContextCompat.getString(context, R.string.ad)

    @Provides
    @Named("ads_disable_button_text")
    fun provideAdsDisableButtonText(@ApplicationContext context: Context): String = ContextCompat.getString(context, R.string.disable_ads)

    @Provides
    @Named("is_has_subscriptions")
    fun provideIsHasSubscriptions(@ApplicationContext context: Context): Boolean = SubscriptionsPreferences(context).getIsHavePaidPacks()

    @Provides
    @Named("x-lhd-agent")
    fun provideXLhdAgent(@ApplicationContext context: Context): String = HttpHeader().getUserAgentTv(context)

    @Provides
    @Named("user-agent")
    fun provideUserAgent(@ApplicationContext context: Context): String = try {
        // Uri.encode percent-escapes characters such as spaces and slashes, so a space becomes
        // %20.
        Uri.encode(WebSettings.getDefaultUserAgent(context))
    } catch (e: Exception) {
        // Fall back to the system HTTP agent when WebView is unavailable
        Uri.encode(System.getProperty("http.agent", ""))
    }

    /**
     * The offset comes from the app's own TimeZone helper imported above, not from
     * java.util.TimeZone.
     */
    @Provides
    @Named("user_time_zone")
    fun provideUserTimeZone(): Int = TimeZone.getTimeZoneOffset()

    @Provides
    @Named("is_tv_mode")
    fun provideIsTvMode(@ApplicationContext context: Context): Boolean = true
}
