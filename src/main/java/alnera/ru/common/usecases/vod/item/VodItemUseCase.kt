/*
 * Loads one VOD item from the playlist repository as a full DataState stream or as a single
 * settled result.
 */
package alnera.ru.common.usecases.vod.item

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.timeout
import kotlin.time.Duration.Companion.milliseconds
import alnera.ru.common.models.vod.item.VodItemLoadData
import alnera.ru.common.models.vod.item.VodItemModel
import alnera.ru.common.repositories.vod.VodPlaylistRepository
import alnera.ru.common.utils.DataState

class VodItemUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository
) {
    operator fun invoke(vodItemLoadData: VodItemLoadData): Flow<DataState<VodItemModel>> {
        return vodPlaylistRepository.loadVodItem(vodItemLoadData)
    }

    /**
     * Returns the first non-Loading state. The timeout trips after 1000 ms with no upstream
     * emission, counting Loading ones. catch sits after it, so a timeout, like any upstream error,
     * becomes DefaultError. For example, Loading at 0 ms and then Success at 1500 ms gives
     * DefaultError.
     */
    suspend fun getItem(vodItemLoadData: VodItemLoadData): DataState<VodItemModel> {
        return vodPlaylistRepository.loadVodItem(vodItemLoadData)
            .timeout(TIMEOUT.milliseconds)
            .filter { it !is DataState.Loading }
            .catch { emit(DataState.Error.DefaultError) }
            .first()
    }

    companion object {
        private const val TIMEOUT = 1000L
    }
}
