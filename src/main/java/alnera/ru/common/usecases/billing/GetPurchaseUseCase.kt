/*
 * Exposes the billing repository's purchase list as a Flow, returning the repository's stream
 * without any transformation or caching.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.billing.PurchaseData
import alnera.ru.common.repositories.BillingRepository

class GetPurchaseUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(): Flow<List<PurchaseData>> {
        return billingRepository.getPurchaseData()
    }
}
