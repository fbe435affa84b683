/*
 * Suspends on BillingRepository.checkAvailablePack and returns its Boolean, so callers must invoke
 * it from a coroutine.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject

import alnera.ru.common.repositories.BillingRepository

class CheckAvailablePacksUseCase @Inject constructor(private val billingRepository: BillingRepository) {
    suspend operator fun invoke(): Boolean = billingRepository.checkAvailablePack()
}
