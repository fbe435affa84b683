/*
 * Wraps the collector given to PlaylistFilterFlow so that the first value a consumer receives is a
 * settled state rather than Loading.
 */
package alnera.ru.common.usecases.playlist

import kotlinx.coroutines.flow.FlowCollector
import alnera.ru.common.models.playlist.ChannelData
import alnera.ru.common.utils.DataState

/**
 * Forwards every state except Loading to the downstream collector.
 */
internal class PlaylistFilterCollector(
    private val downstream: FlowCollector<DataState<List<ChannelData>>>
) : FlowCollector<DataState<List<ChannelData>>> {

    override suspend fun emit(value: DataState<List<ChannelData>>) {
        // Every other DataState subtype passes through unchanged, in arrival order.
        if (value !is DataState.Loading) {
            downstream.emit(value)
        }
    }
}
