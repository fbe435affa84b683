/*
 * Fetches a video ad for a full-screen block through the Google IMA SDK and hands the result to
 * the base loader's listener. The constructor builds the SDK settings, a display container around
 * the inflated views, and an AdsLoader that reports back to this object. startLoading sends the
 * request. The SDK then calls either onAdsManagerLoaded or onAdError, and each reports statistics
 * and passes an ImaAdPlayer or a failure to adLoaderListener. Each callback then sets the listener
 * to null, so any later callback delivers nothing.
 */
package ru.alnera.ads.ad.loaders.ima

import androidx.appcompat.app.AppCompatActivity
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import alnera.ru.android_ads.R
import ru.alnera.ads.StandaloneAd
import ru.alnera.ads.ad.loaders.base.AdLoader
import ru.alnera.ads.ad.players.ima.ImaAdContainer
import ru.alnera.ads.ad.players.ima.ImaAdPlayer
import ru.alnera.ads.ad.players.ima.ImaVideoAdPlayer
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.StatisticValues
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.AdsUrlTools
import ru.alnera.ads.utils.WebViewValidator

internal class ImaLoader(
    val appCompatActivity: AppCompatActivity,
    dataSlot: DataSlot,
    fullScreenBlock: FullScreenBlock,
    language: String,
    adIndex: Int,
    private val appName: String,
    private val blockPalace: BlockPalace?,
    private val maxPrerollLengthMs: Long?
) : AdLoader<ImaAdPlayer>(
    adsBlock = fullScreenBlock,
    dataSlot = dataSlot,
    adId = adIndex
), AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener {

    /**
     * The container is inflated when the loader is constructed. The same instance backs the
     * display container and is passed into the ImaAdPlayer, so the player plays in the views
     * created here.
     */
    private val imaAdContainer = ImaAdContainer(appCompatActivity.layoutInflater, R.layout.ima_player_container)
    private val adsSdkSettings: ImaSdkSettings
    private val imaSdkFactory: ImaSdkFactory
    private val adsLoader: AdsLoader

    /**
     * All three SDK values are assigned inside this block, which is why they can be non-null vals
     * without initializers.
     */
    init {
        ImaSdkFactory.getInstance().also {
            adsSdkSettings = it.createImaSdkSettings().also { settings ->
                settings.language = language
            }
            imaSdkFactory = it

            // The display container joins the container's ad view with a custom video player that
            // plays at the block's volume level.
            val displayContainer: AdDisplayContainer = ImaSdkFactory.createAdDisplayContainer(
                imaAdContainer.adView,
                ImaVideoAdPlayer(imaAdContainer.playerView, fullScreenBlock.volumeLevel)
            )

            // This object is registered as both the loaded listener and the error listener before
            // any request is made, so neither result can be missed.
            adsLoader = it.createAdsLoader(appCompatActivity, adsSdkSettings, displayContainer).apply {
                addAdsLoadedListener(this@ImaLoader)
                addAdErrorListener(this@ImaLoader)
            }
        }
    }

    override fun startLoading() {
        AdsLogger.e("ads_ima_loader", "Start loading: ${AdsLogger.adsDataLog(fullScreenBlock)}")

        val request = imaSdkFactory.createAdsRequest().apply {
            // The ad tag URL is built from the block plus app and device values: tuning values,
            // the advertising id holder, the WebView user agent and the slot's channel id.
            adTagUrl = AdsUrlTools.fillingParameters(
                fullScreenBlock,
                appCompatActivity,
                appName,
                appCompatActivity.packageName,
                playerFts = AdsTuning.playerFts,
                timeDiff = AdsTuning.timeDiff,
                advertising = StandaloneAd.advertising.advertising,
                userAgent = WebViewValidator.getWebViewUserAgent(appCompatActivity),
                channelId = dataSlot.channelId
            )
            // IMA takes this value in milliseconds, so VAST loading may take up to 10 seconds.
            setVastLoadTimeout(10000f)
            // Every poll gets the same fixed progress, position 0 with duration 120, so the
            // content never appears to advance.
            contentProgressProvider = ContentProgressProvider {
                VideoProgressUpdate(0, 120)
            }
        }
        adsLoader.requestAds(request)
        // The base loader is told that loading began, with the final URL, only after the request
        // has been sent.
        onLoadingStarted(request.adTagUrl)
    }

    override fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
        // Only a limit of exactly 0 fails. Null or 30000 goes on to build the player, while 0
        // destroys the manager and reports a BLOCKED failure.
        if (maxPrerollLengthMs == null || maxPrerollLengthMs != 0L) {
            // noBanner is "0" here for a received creative, and "1" on the error path, before the
            // same report is sent.
            vitrinaParamsData.noBanner = "0"
            AdsReporter.reportAdCreativeVastLoaded(
                isVitrina = isVitrina,
                blockPalace = blockPalace,
                vitrinaParamsData = vitrinaParamsData,
                adsBlock = fullScreenBlock,
                dataSlot = dataSlot
            )
            // The player wraps the loaded ads manager together with the shared container and the
            // vitrina data.
            adLoaderListener?.onLoaded(
                ImaAdPlayer(
                    adsManager = adsManagerLoadedEvent.adsManager,
                    imaAdContainer = imaAdContainer,
                    fullScreenBlock = fullScreenBlock,
                    dataSlot = dataSlot,
                    adIndex = adIndex,
                    isVitrina = isVitrina,
                    vitrinaParamsData = vitrinaParamsData
                ),
                fullScreenBlock,
                adIndex,
                isVitrina,
                vitrinaParamsData,
                dataSlot,
                blockPalace
            )
        } else {
            AdsLogger.e("ads_ima_loader", "Провалена проверка параметра maxPrerollLengthMs")
            // The manager is destroyed here because no player will ever own it.
            adsManagerLoadedEvent.adsManager.destroy()
            adLoaderListener?.onFailure(
                StatisticValues.BLOCKED,
                "maxPrerollLengthMs error",
                fullScreenBlock,
                FailureType.MAX_PREROLL_LENGTH,
                adIndex,
                isVitrina,
                dataSlot = dataSlot,
                blockPalace = blockPalace
            )
        }
        // Both branches end here: the loading timer is stopped and the listener is cleared, so the
        // result is delivered once.
        killLoadingTimer()
        adLoaderListener = null
    }

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        vitrinaParamsData.noBanner = "1"
        AdsReporter.reportAdCreativeVastLoaded(
            isVitrina = isVitrina,
            blockPalace = blockPalace,
            vitrinaParamsData = vitrinaParamsData,
            adsBlock = fullScreenBlock,
            dataSlot = dataSlot
        )
        // The failure carries the SDK error text and is always of type NO_AD.
        adLoaderListener?.onFailure(
            "Loading error",
            "Failure: ${adErrorEvent.error}",
            fullScreenBlock,
            FailureType.NO_AD,
            adIndex,
            isVitrina,
            vitrinaParamsData,
            dataSlot,
            blockPalace
        )
        // Clearing the listener means any later callback from this loader reaches no one.
        adLoaderListener = null
    }
}
