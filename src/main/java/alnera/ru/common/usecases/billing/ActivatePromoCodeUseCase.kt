/*
 * Activates a promo code through BillingRepository and passes it a callback that reloads the
 * playlist with ForcedLoadPlaylistUseCase. The returned Flow of promo-code results comes straight
 * from the repository.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import alnera.ru.common.models.billing.PromoCodeData
import alnera.ru.common.models.playlist.RequestPlaylistData
import alnera.ru.common.repositories.BillingRepository
import alnera.ru.common.usecases.playlist.ForcedLoadPlaylistUseCase
import alnera.ru.common.utils.DataState

class ActivatePromoCodeUseCase @Inject constructor(
    private val billingRepository: BillingRepository,
    internal val forcedLoadPlaylistUseCase: ForcedLoadPlaylistUseCase
) {
    operator fun invoke(
        promoCode: String,
        requestPlaylistData: RequestPlaylistData
    ): Flow<DataState<List<PromoCodeData>>> {
        return billingRepository.activatePromoCode(promoCode) {
            // The reload is launched in a fresh scope on Dispatchers.IO, apart from the caller's
            // scope. The callback returns at once, and the reload is not tied to collection of the
            // returned Flow.
            CoroutineScope(Dispatchers.IO).launch {
                forcedLoadPlaylistUseCase(requestPlaylistData)
            }
        }
    }
}
