package ru.alnera.ads.ad.loaders.vpaid

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ru.alnera.ads.ad.loaders.base.AdAddress
import ru.alnera.ads.ad.loaders.base.AdLoader
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.enums.BlockPalace

/**
 * VPAID blocks, rendered by the ad network's web page (vPaidUrl). That renderer can't be had
 * here, so each request ends as its no-fill answer does.
 */
internal class VPaidLoader(
    private val appCompatActivity: AppCompatActivity,
    dataSlot: DataSlot,
    adsBlock: FullScreenBlock,
    adId: Int,
    private val blockPalace: BlockPalace?,
    private val maxPrerollLengthMs: Long?,
    private val language: String,
    private val appName: String,
    private val disableButtonListener: View.OnClickListener?
) : AdLoader<BaseAdPlayer>(adsBlock, dataSlot, adId) {

    override fun startLoading() {
        onLoadingStarted(vPaidUrl ?: AdAddress(fullScreenBlock, dataSlot).getExistAddress(appCompatActivity))
        Handler(Looper.getMainLooper()).post { onNoAd("no fill: ${fullScreenBlock.typeSdk}") }
    }
}
