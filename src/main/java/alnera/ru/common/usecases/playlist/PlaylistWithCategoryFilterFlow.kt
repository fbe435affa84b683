/*
 * Wraps a category playlist state flow so that collectors never receive Loading. Each collect call
 * creates its own PlaylistWithCategoryFilterCollector around the given collector and collects the
 * source through it.
 */
package alnera.ru.common.usecases.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.models.playlist.ChannelCategoryData
import alnera.ru.common.utils.DataState

class PlaylistWithCategoryFilterFlow(
    private val source: Flow<DataState<List<ChannelCategoryData>>>,
) : Flow<DataState<List<ChannelCategoryData>>> {

    override suspend fun collect(collector: FlowCollector<DataState<List<ChannelCategoryData>>>) {
        source.collect(
            PlaylistWithCategoryFilterCollector(collector)
        )
    }
}
