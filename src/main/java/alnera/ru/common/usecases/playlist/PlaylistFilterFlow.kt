/*
 * Turns a playlist state flow into one that never emits Loading, by routing each collect call
 * through a new PlaylistFilterCollector.
 */
package alnera.ru.common.usecases.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.models.playlist.ChannelData
import alnera.ru.common.utils.DataState

class PlaylistFilterFlow(
    private val source: Flow<DataState<List<ChannelData>>>,
) : Flow<DataState<List<ChannelData>>> {

    /**
     * Suspends for as long as the source collection runs.
     */
    override suspend fun collect(collector: FlowCollector<DataState<List<ChannelData>>>) {
        source.collect(
            PlaylistFilterCollector(collector)
        )
    }
}
