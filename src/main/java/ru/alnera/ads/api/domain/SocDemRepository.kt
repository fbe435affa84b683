package ru.alnera.ads.api.domain

import ru.alnera.ads.api.data.models.SocDem
import ru.alnera.ads.api.data.models.parsers.vitrina.DataForSocDemParser

/**
 * Social-demography data of the channel being watched, for vitrina ad requests.
 */
interface SocDemRepository {
    /** A null channel means no channel is playing. */
    suspend fun onChannelChange(dataForSocDem: List<DataForSocDemParser>, channelId: Int?)
    fun forceUpdate(channelId: Int, epgId: Long)
    suspend fun getSocDem(channelId: Int): SocDem?
}
