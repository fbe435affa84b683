/*
 * Keeps the soc-dem data of the playing channel fresh by querying every configured source through
 * SocDemRemoteSource and saving the answers in SocDemLocalSource. The source list is replaced on
 * every channel change and reused by later forced updates.
 */
package ru.alnera.ads.api.data.repository.socDem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.alnera.ads.api.data.models.SocDem
import ru.alnera.ads.api.data.models.parsers.vitrina.DataForSocDemParser
import ru.alnera.ads.api.domain.SocDemRepository

/**
 * Reloads the soc-dem of the playing channel from each of its sources on a channel or programme
 * change; no channel clears it.
 */
class SocDemRepositoryImpl(
    private val remoteSource: SocDemRemoteSource,
    private val localSource: SocDemLocalSource
) : SocDemRepository {
    /**
     * Replaced on each channel change and read from the IO coroutines that forceUpdate starts.
     */
    @Volatile
    private var sources: List<DataForSocDemParser> = emptyList()

    override suspend fun onChannelChange(dataForSocDem: List<DataForSocDemParser>, channelId: Int?) {
        sources = dataForSocDem
        // The channel-change reload runs in the caller's coroutine with no epg id, and its network
        // calls block that coroutine.
        if (channelId == null) localSource.clear() else update(channelId, null)
    }

    override fun forceUpdate(channelId: Int, epgId: Long) {
        CoroutineScope(Dispatchers.IO).launch { update(channelId, epgId) }
    }

    override suspend fun getSocDem(channelId: Int): SocDem? = localSource.get(channelId)

    /**
     * Sources are queried one after another and saved under the same channel, so the last source
     * that answers replaces the earlier answers. A source that fails saves nothing.
     */
    private fun update(channelId: Int, epgId: Long?) {
        sources.forEach { source ->
            remoteSource.load(source.url, channelId, epgId)?.let { localSource.save(SocDem(channelId, epgId, source.url, it)) }
        }
    }
}
