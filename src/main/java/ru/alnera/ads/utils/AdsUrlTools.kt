package ru.alnera.ads.utils

import android.content.Context
import android.net.Uri
import ru.alnera.ads.models.adsdata.FullScreenBlock
import java.util.UUID

/**
 * Fills the macros of an ad block's URL ({channel_id}, {category}, {gaid}, {ua}, {app_name},
 * {bundle}, {fts}, {time_diff}, {prima}) with the current values.
 */
object AdsUrlTools {

    private var adCategoryCode: String = ""
    private var prima: String = ""

    fun setAdCategoryCode(code: String) {
        adCategoryCode = code
    }

    fun generatePRIMA() {
        prima = UUID.randomUUID().toString()
    }

    fun fillingParameters(
        block: FullScreenBlock,
        context: Context,
        appName: String,
        packageName: String,
        playerFts: Long,
        timeDiff: Long,
        advertising: String,
        userAgent: String,
        channelId: Int
    ): String = injectUrlParams(block.url, channelId.toString(), context)
        .replace("{gaid}", advertising)
        .replace("{ua}", userAgent)
        .replace("{app_name}", Uri.encode(appName))
        .replace("{bundle}", packageName)
        .replace("{fts}", playerFts.toString())
        .replace("{time_diff}", timeDiff.toString())

    fun injectUrlParams(url: String, channelId: String, context: Context): String = url
        .replace("{channel_id}", channelId)
        .replace("{category}", Uri.encode(adCategoryCode))
        .replace("{prima}", prima)
}
