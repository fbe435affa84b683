package ru.alnera.ads.ad.players.base

import android.view.View
import android.view.ViewGroup

/**
 * The view an ad player draws into; the roll managers put adView into the video ad container.
 */
abstract class BaseAdContainer(val adView: ViewGroup) {

    open val buttonDisableAds: View? = null

    /**
     * Raises the ad view; the disable-ads button shows only when the pattern allows it.
     */
    fun bringToFront(showDisableAdsButton: Boolean, adsLabel: String, adsButton: String) {
        adView.bringToFront()
        buttonDisableAds?.visibility = if (showDisableAdsButton) View.VISIBLE else View.GONE
    }
}
