/*
 * Exposes the repository's cheque list as a flow of DataState values, handing the repository flow
 * straight to callers with no mapping or filtering.
 */
package alnera.ru.common.usecases.vod.cheque

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.vod.cheque.ChequeData
import alnera.ru.common.repositories.vod.VodPlaylistRepository
import alnera.ru.common.utils.DataState

class GetChequeListUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository
) {
    operator fun invoke(): Flow<DataState<List<ChequeData>>> {
        return vodPlaylistRepository.getChequeList()
    }
}
