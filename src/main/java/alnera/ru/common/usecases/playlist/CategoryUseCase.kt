/*
 * Reads playlist categories from the repository, either as a live flow or as a single settled
 * result. The suspending read waits for the first state that is not Loading, which can be Data or
 * Error. TimeDiffUseCase is only passed on to the base class.
 */
package alnera.ru.common.usecases.playlist

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

import alnera.ru.common.models.playlist.CategoryData
import alnera.ru.common.repositories.PlaylistRepository
import alnera.ru.common.usecases.config.TimeDiffUseCase
import alnera.ru.common.utils.DataState

class CategoryUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase
) : BasePlaylistUseCase(timeDiffUseCase) {

    // First category state that is no longer loading
    suspend fun getCategory(): DataState<List<CategoryData>> =
        playlistRepository.getCategory().filter { it !is DataState.Loading }.first()

    /**
     * Unlike getCategory, this also emits Loading states and keeps following repository updates.
     */
    fun getCategoryFlow(): Flow<DataState<List<CategoryData>>> = playlistRepository.getCategory()
}
