package ru.alnera.ads.ad.loaders.interstitianl

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import ru.alnera.ads.ad.loaders.base.AdAddress
import ru.alnera.ads.ad.loaders.base.AdLoader
import ru.alnera.ads.ad.players.interstitial.InterstitialAdPlayer
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.enums.BlockPalace

/**
 * Interstitial blocks (appodeal, yandex, applovin, mytarget, google). None of these networks can
 * be had here, so each request ends as the networks' no-fill answer does.
 */
internal class InterstitialLoader(
    private val appCompatActivity: AppCompatActivity,
    dataSlot: DataSlot,
    adsBlock: FullScreenBlock,
    adId: Int,
    private val blockPalace: BlockPalace?
) : AdLoader<InterstitialAdPlayer>(adsBlock, dataSlot, adId) {

    override fun startLoading() {
        onLoadingStarted(AdAddress(fullScreenBlock, dataSlot).getExistAddress(appCompatActivity))
        Handler(Looper.getMainLooper()).post { onNoAd("no fill: ${fullScreenBlock.typeSdk}") }
    }
}
