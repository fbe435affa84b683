/*
 * Looks up the advantages of one pack by its Long id through BillingRepository.getPackAdvantages
 * and returns that Flow of a DataState list unchanged.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.billing.PackAdvantagesData
import alnera.ru.common.repositories.BillingRepository
import alnera.ru.common.utils.DataState

class GetAdvantagesByPackIdUseCase @Inject constructor(private val billingRepository: BillingRepository) {
    operator fun invoke(packId: Long): Flow<DataState<List<PackAdvantagesData>>> {
        return billingRepository.getPackAdvantages(packId)
    }
}
