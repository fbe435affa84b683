/*
 * Exposes the repository's stream flow for a request, either whole through invoke or as a single
 * settled result through get.
 */
package alnera.ru.common.usecases.vod.stream

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.stream.LoadStreamData
import alnera.ru.common.models.vod.stream.StreamData
import alnera.ru.common.repositories.vod.VodPlaylistRepository
import alnera.ru.common.utils.DataState

class GetStreamUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository
){
    operator fun invoke(loadStreamData: LoadStreamData): Flow<DataState<StreamData>> =
        vodPlaylistRepository.getStream(loadStreamData)

    // Waits for the first non-loading state of the stream
    suspend fun get(loadStreamData: LoadStreamData) = vodPlaylistRepository.getStream(loadStreamData).filter {
        // Once Loading is filtered out, first() suspends until a Data or Error arrives, and it
        // throws NoSuchElementException if the flow completes without one.
        it !is DataState.Loading
    }.first()
}
