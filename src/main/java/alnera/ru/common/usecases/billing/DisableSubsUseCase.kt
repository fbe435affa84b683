/*
 * Passes a pack id to BillingRepository.disableSub and returns its Flow of DataState<Boolean>
 * unchanged, so handling the outcome is left to the collector.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.repositories.BillingRepository
import alnera.ru.common.utils.DataState

class DisableSubsUseCase @Inject constructor(private val billingRepository: BillingRepository) {
    operator fun invoke(packId: Long): Flow<DataState<Boolean>> = billingRepository.disableSub(packId)
}
