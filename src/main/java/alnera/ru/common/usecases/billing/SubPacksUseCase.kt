/*
 * Returns the repository's flow of subscription packs in DataState; it calls getSubsPack, not the
 * purchased-packs query used by GetPurchasedSubPacksUseCase.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.billing.PackData
import alnera.ru.common.repositories.BillingRepository
import alnera.ru.common.utils.DataState

class SubPacksUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(): Flow<DataState<List<PackData>>> {
        return billingRepository.getSubsPack()
    }
}
