/*
 * Holds the host app's inputs for the ad library. Activity, container, headers, labels, domain and
 * callbacks are fixed at construction. The disable-ads button flag, language and user time zone
 * change only through the chained setters, each of which returns this object. build() hands this
 * same object to StandaloneAd, and region stays 0.
 */
package ru.alnera.ads

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.flow.Flow

/**
 * Collects what the ad library needs from the app; build() makes the StandaloneAd.
 */
class StandaloneFactory(
    val appCompatActivity: AppCompatActivity?,
    val adContainer: ViewGroup,
    val headers: Map<String, String>,
    val adsLabel: String,
    val adsButton: String,
    val mainDomain: String,
    val installTs: () -> Long,
    val isMuted: Boolean,
    val vitrinaEnabled: Boolean,
    val activateStatus: () -> Boolean,
    val timeDiffFlow: Flow<Long>
) {
    var showDisableAdsButton = true
        private set
    var language = "ru"
        private set
    var userTimeZone = 0
        private set
    val region = 0
    /**
     * Empty when no activity is given, because the label is read from that activity's application
     * info.
     */
    val appName: String = appCompatActivity?.applicationInfo?.loadLabel(appCompatActivity.packageManager)?.toString() ?: ""

    fun setShowDisableAdsButton(value: Boolean) = apply { showDisableAdsButton = value }

    fun setLanguage(value: String) = apply { language = value }

    fun setUserTz(value: Int) = apply { userTimeZone = value }

    fun build(): StandaloneAd = StandaloneAd(this)
}
