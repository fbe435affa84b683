/*
 * Picks the ad loader for a full-screen block by matching its typeSdk string, and passes the
 * caller's activity, slot, index and limits to that loader's constructor. One flag set through
 * setAllowInterstitial is shared by every build call, so it must be set before build if
 * interstitial types are wanted. build returns null in three cases: caching is off on both sides,
 * the type is an interstitial while the flag is off, or the type is unknown.
 */
package ru.alnera.ads.ad.loaders.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ru.alnera.ads.ad.loaders.ima.ImaLoader
import ru.alnera.ads.ad.loaders.interstitianl.InterstitialLoader
import ru.alnera.ads.ad.loaders.vpaid.VPaidLoader
import ru.alnera.ads.ad.loaders.yandex.YandexLoader
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.enums.BlockPalace

object AdLoaderFactory {

    /**
     * This is a single object, so the flag is global to the process. It starts false, so
     * interstitial types produce null until it is switched on.
     */
    private var allowInterstitial: Boolean = false

    /**
     * apply returns the factory itself, so calls can be chained, for example
     * setAllowInterstitial(true).build(...).
     */
    fun setAllowInterstitial(allowInterstitial: Boolean) = apply {
        this.allowInterstitial = allowInterstitial
    }


    fun build(
        appCompatActivity: AppCompatActivity,
        dataSlot: DataSlot,
        adIndex: Int,
        fullScreenBlock: FullScreenBlock,
        language: String,
        appName: String,
        enableCache: Boolean = true,
        blockPalace: BlockPalace?,
        maxPrerollLengthMs: Long?,
        disableButtonListener: View.OnClickListener?
    ): AdLoader<BaseAdPlayer>? {
        // This bails out only when the block and the caller both disable caching. For example, a
        // block with false and a caller with true still goes on to pick a loader.
        if (!fullScreenBlock.enableCache && !enableCache) return null
        // The five interstitial types build a loader only while allowInterstitial is true. The
        // VPAID, IMA and Yandex groups always build their loader, and any other string falls
        // through to null.
        return when (fullScreenBlock.typeSdk) {
            "appodeal_interstitial",
            "yandex_interstitial",
            "applovin_interstitial",
            "mytarget_interstitial",
            "google"
            -> if (allowInterstitial) InterstitialLoader(
                appCompatActivity = appCompatActivity,
                dataSlot = dataSlot,
                adsBlock = fullScreenBlock,
                adId = adIndex,
                blockPalace = blockPalace
            ) else null

            "vpaid_ads",
            "vpaid_ads_tv",
            "yandex-web_vitrina",
            "yandex-web-tv_vitrina"
            -> VPaidLoader(
                appCompatActivity = appCompatActivity,
                dataSlot = dataSlot,
                adsBlock = fullScreenBlock,
                adId = adIndex,
                blockPalace = blockPalace,
                maxPrerollLengthMs = maxPrerollLengthMs,
                language = language,
                appName = appName,
                disableButtonListener = disableButtonListener
            )

            "ima_tv",
            "ima"
            -> ImaLoader(
                appCompatActivity = appCompatActivity,
                dataSlot = dataSlot,
                fullScreenBlock = fullScreenBlock,
                language = language,
                adIndex = adIndex,
                appName = appName,
                blockPalace = blockPalace,
                maxPrerollLengthMs = maxPrerollLengthMs
            )

            "yandex",
            "yandex_tv"
            -> YandexLoader(
                appCompatActivity = appCompatActivity,
                dataSlot = dataSlot,
                adId = adIndex,
                adsBlock = fullScreenBlock,
                blockPalace = blockPalace,
                maxPrerollLengthMs = maxPrerollLengthMs
            )

            else -> null
        }
    }
}
