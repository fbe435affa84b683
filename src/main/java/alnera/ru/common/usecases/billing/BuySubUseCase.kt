/*
 * Starts a subscription purchase, then returns the repository's buy Flow, whose callback reloads
 * the playlist while keeping the old cache.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.billing.ByPackResponseData
import alnera.ru.common.models.billing.BySubData
import alnera.ru.common.repositories.BillingRepository
import alnera.ru.common.repositories.PlaylistRepository
import alnera.ru.common.utils.DataState

class BuySubUseCase @Inject constructor(
    private val billingRepository: BillingRepository,
    private val playlistRepository: PlaylistRepository
) {
    operator fun invoke(
        bySubData: BySubData
    ): Flow<DataState<ByPackResponseData>> {
        // buySubs is called before getBuyFlow and returns nothing here, so purchase results reach
        // the caller only through the Flow from getBuyFlow.
        billingRepository.buySubs(bySubData)
        return billingRepository.getBuyFlow {
            playlistRepository.forcedLoadPlaylistWithOldCache()
        }
    }
}
