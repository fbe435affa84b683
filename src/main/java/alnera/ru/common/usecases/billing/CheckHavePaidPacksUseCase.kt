/*
 * Returns BillingRepository.isHavePaidPacks as a Flow of Boolean, which callers collect for the
 * answer rather than reading it once.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.repositories.BillingRepository

class CheckHavePaidPacksUseCase @Inject constructor(private val billingRepository: BillingRepository) {
    operator fun invoke(): Flow<Boolean> = billingRepository.isHavePaidPacks()
}
