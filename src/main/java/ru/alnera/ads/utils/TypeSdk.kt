/*
 * Names the string identifiers for ad SDK types and tells interstitial identifiers apart from the
 * rest.
 */
package ru.alnera.ads.utils

object TypeSdk {

    const val YANDEX = "yandex"
    const val MYTARGET_BANNER = "mytarget"
    const val APPODEAL_BANNER = "appodeal_banner"
    const val APPLOVIN_BANNER = "applovin_banner"
    const val GOOGLE_BANNER = "google"

    const val MYTARGET_INT = "mytarget_interstitial"
    const val APPODEAL_INT = "appodeal_interstitial"
    const val APPLOVIN_INT = "applovin_interstitial"
    const val GOOGLE_INT = "google"

    const val VPAID = "vpaid_ads"
    const val VPAID_TV = "vpaid_ads_tv"
    const val IMA = "ima"
    const val IMA_TV = "ima_tv"
    const val YANDEX_VPAID_VITRINA = "yandex-web_vitrina"
    const val YANDEX_VPAID_VITRINA_TV = "yandex-web-tv_vitrina"

    const val YANDEX_BANNER = "yandex"
    const val YANDEX_INT = "yandex_interstitial"
    const val YANDEX_TV = "yandex_tv"

    const val UNKNOWN_TYPE = "unknown_type"

    /**
     * Matching is by value. Because GOOGLE_INT and GOOGLE_BANNER are both "google", that string
     * returns true, and every other banner, video or unknown identifier returns false.
     */
    fun String.isInterstitialSdk(): Boolean {
        return when (this) {
            APPLOVIN_INT, APPODEAL_INT, GOOGLE_INT, MYTARGET_INT, YANDEX_INT -> true
            else -> false
        }
    }
}
