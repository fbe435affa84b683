/*
 * Picks the address an ad block is loaded from for one slot's channel.
 */
package ru.alnera.ads.ad.loaders.base

import android.content.Context
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.AdsBlock
import ru.alnera.ads.utils.AdsUrlTools

class AdAddress(private val adsBlock: AdsBlock, private val dataSlot: DataSlot) {
    fun getUrl() = adsBlock.url
    fun getCode() = adsBlock.code
    fun getChannelId() = dataSlot.channelId

    /**
     * A non-empty block URL takes priority, with the channel id handed to AdsUrlTools for
     * injection; an empty URL falls back to the block code.
     */
    fun getExistAddress(context: Context): String {
        if (adsBlock.url.isNotEmpty()) {
            return AdsUrlTools.injectUrlParams(
                adsBlock.url,
                dataSlot.channelId.toString(),
                context
            )
        }

        return adsBlock.code
    }
}
