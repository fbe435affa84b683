/*
 * The loader reports this block's address as loading started, then answers no-fill on the main
 * thread.
 */
package ru.alnera.ads.ad.loaders.yandex

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import ru.alnera.ads.ad.loaders.base.AdAddress
import ru.alnera.ads.ad.loaders.base.AdLoader
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.enums.BlockPalace

/**
 * Yandex instream blocks. The Yandex SDK can't be had here, so each request ends as its no-fill
 * answer does.
 */
internal class YandexLoader(
    private val appCompatActivity: AppCompatActivity,
    dataSlot: DataSlot,
    adId: Int,
    adsBlock: FullScreenBlock,
    private val blockPalace: BlockPalace?,
    private val maxPrerollLengthMs: Long?
) : AdLoader<BaseAdPlayer>(adsBlock, dataSlot, adId) {

    override fun startLoading() {
        // The address comes from AdAddress for this block and slot, resolved against the activity.
        onLoadingStarted(AdAddress(fullScreenBlock, dataSlot).getExistAddress(appCompatActivity))
        // Posting defers onNoAd to a later pass of the main looper, so it follows onLoadingStarted
        // even when startLoading runs on the main thread; the message names typeSdk.
        Handler(Looper.getMainLooper()).post { onNoAd("no fill: ${fullScreenBlock.typeSdk}") }
    }
}
