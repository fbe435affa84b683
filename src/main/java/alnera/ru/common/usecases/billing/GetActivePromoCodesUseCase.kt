/*
 * Returns BillingRepository.getActivePromoCodes unchanged: a Flow of DataState wrapping the list
 * of promo codes. ActivatePromoCodeUseCase returns the same result type.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.billing.PromoCodeData
import alnera.ru.common.repositories.BillingRepository
import alnera.ru.common.utils.DataState

class GetActivePromoCodesUseCase @Inject constructor(private val billingRepository: BillingRepository) {
    operator fun invoke(): Flow<DataState<List<PromoCodeData>>> {
        return billingRepository.getActivePromoCodes()
    }
}
