package ru.alnera.ads.api.data.repository.vitrina

import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.api.data.models.mappers.mapListToTvisBlocks
import ru.alnera.ads.api.data.models.parsers.vitrina.DataForSocDemParser
import ru.alnera.ads.api.domain.VitrinaAdsRepository
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.tvisData.TvisBlock
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType

/**
 * Vitrina ads of the current channel. Its remote source serves none, so the vitrina lists are empty
 * and the VITRINA pattern step falls through to the next one. The channel's TVIS blocks are the
 * stored config's blocks of type_sdk "tvis" (none without the ads database).
 */
class VitrinaAdsRepositoryImpl(
    private val remoteSource: VitrinaAdsRemoteSource,
    private val adsDatabase: AdsDatabase? = null
) : VitrinaAdsRepository {
    @Volatile
    private var channelId: Int? = null

    override fun setChannel(channelId: Int, channelTz: Int, intervalRequestV: Int?, cacheTtlV: Int?) {
        this.channelId = channelId
    }

    override fun dropAdsRepeatRequestTimer() {}

    override fun getDataForSocDem(): List<DataForSocDemParser> = emptyList()

    override suspend fun getTvisForChannel(): List<TvisBlock> {
        val channelId = channelId ?: return emptyList()
        val adsDao = adsDatabase?.adsDao() ?: return emptyList()
        return (adsDao.getNotTargetAdsOneTime("default") + adsDao.getTargetAdsForChannelIdOneTime(channelId, "default"))
            .mapListToTvisBlocks()
    }

    override suspend fun getAdsForChannel(): List<FullScreenBlock> = emptyList()

    override suspend fun getAdsMidrollForChannel(cueType: CueType): List<FullScreenBlock> = emptyList()
}
