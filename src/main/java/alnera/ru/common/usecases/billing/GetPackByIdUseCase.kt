/*
 * Fetches one pack by its Long id through BillingRepository.getPackById and returns the Flow of
 * DataState<PackData> without filtering or mapping.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.billing.PackData
import alnera.ru.common.repositories.BillingRepository
import alnera.ru.common.utils.DataState

class GetPackByIdUseCase @Inject constructor(private val billingRepository: BillingRepository) {
    operator fun invoke(packId: Long): Flow<DataState<PackData>> {
        return billingRepository.getPackById(packId)
    }
}
