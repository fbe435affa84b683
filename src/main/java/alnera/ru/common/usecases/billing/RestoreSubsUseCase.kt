/*
 * Asks the repository to restore the subscription for a pack id and returns its flow of DataState
 * results carrying a Boolean outcome.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.repositories.BillingRepository
import alnera.ru.common.utils.DataState

class RestoreSubsUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(packId: Long): Flow<DataState<Boolean>> {
        return billingRepository.restoreSub(packId)
    }
}
