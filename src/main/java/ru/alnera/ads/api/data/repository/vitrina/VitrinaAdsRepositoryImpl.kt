package ru.alnera.ads.api.data.repository.vitrina

import ru.alnera.ads.api.data.models.parsers.vitrina.DataForSocDemParser
import ru.alnera.ads.api.domain.VitrinaAdsRepository
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.tvisData.TvisBlock
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType

/**
 * Vitrina ads of the current channel. Its remote source serves none, so every list is empty and
 * the VITRINA pattern step falls through to the next one.
 */
class VitrinaAdsRepositoryImpl(
    private val remoteSource: VitrinaAdsRemoteSource
) : VitrinaAdsRepository {
    @Volatile
    private var channelId: Int? = null

    override fun setChannel(channelId: Int, channelTz: Int, intervalRequestV: Int?, cacheTtlV: Int?) {
        this.channelId = channelId
    }

    override fun dropAdsRepeatRequestTimer() {}

    override fun getDataForSocDem(): List<DataForSocDemParser> = emptyList()

    override suspend fun getTvisForChannel(): List<TvisBlock> = emptyList()

    override suspend fun getAdsForChannel(): List<FullScreenBlock> = emptyList()

    override suspend fun getAdsMidrollForChannel(cueType: CueType): List<FullScreenBlock> = emptyList()
}
