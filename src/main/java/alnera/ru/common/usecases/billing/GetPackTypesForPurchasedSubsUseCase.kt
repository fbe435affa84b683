/*
 * Suspends on BillingRepository.getPackTypesForPurchasedSubs and returns its list of Int pack
 * types for purchased subscriptions.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject

import alnera.ru.common.repositories.BillingRepository

class GetPackTypesForPurchasedSubsUseCase @Inject constructor(private val billingRepository: BillingRepository) {
    suspend operator fun invoke(): List<Int> = billingRepository.getPackTypesForPurchasedSubs()
}
