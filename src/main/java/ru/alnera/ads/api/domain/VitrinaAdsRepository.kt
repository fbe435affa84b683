/*
 * Ads from the vitrina service for the channel set last. setChannel stores that channel, and every
 * later read depends on it.
 */
package ru.alnera.ads.api.domain

import ru.alnera.ads.api.data.models.parsers.vitrina.DataForSocDemParser
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.tvisData.TvisBlock
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType

/**
 * Ads of the vitrina ad service for the current channel.
 */
interface VitrinaAdsRepository {
    /**
     * channelTz, intervalRequestV and cacheTtlV are passed along with the channel id.
     */
    fun setChannel(channelId: Int, channelTz: Int, intervalRequestV: Int?, cacheTtlV: Int?)
    fun dropAdsRepeatRequestTimer()
    fun getDataForSocDem(): List<DataForSocDemParser>
    suspend fun getTvisForChannel(): List<TvisBlock>
    suspend fun getAdsForChannel(): List<FullScreenBlock>
    suspend fun getAdsMidrollForChannel(cueType: CueType): List<FullScreenBlock>
}
