/*
 * Filters a category playlist state stream for PlaylistWithCategoryFilterFlow: Loading states are
 * dropped and every other state is forwarded to the downstream collector unchanged, in arrival
 * order.
 */
package alnera.ru.common.usecases.playlist

import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.models.playlist.ChannelCategoryData
import alnera.ru.common.utils.DataState

internal class PlaylistWithCategoryFilterCollector(
    private val downstream: FlowCollector<DataState<List<ChannelCategoryData>>>
) : FlowCollector<DataState<List<ChannelCategoryData>>> {

    override suspend fun emit(value: DataState<List<ChannelCategoryData>>) {
        if (value !is DataState.Loading) {
            downstream.emit(value)
        }
    }
}
