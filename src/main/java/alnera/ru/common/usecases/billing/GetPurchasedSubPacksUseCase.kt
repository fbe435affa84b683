/*
 * Hands callers the repository's flow of purchased subscription packs, wrapped in DataState so
 * loading, errors and data arrive on one stream.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.billing.PackData
import alnera.ru.common.repositories.BillingRepository
import alnera.ru.common.utils.DataState

class GetPurchasedSubPacksUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(): Flow<DataState<List<PackData>>> {
        return billingRepository.getPurchasedSubsPacks()
    }
}
