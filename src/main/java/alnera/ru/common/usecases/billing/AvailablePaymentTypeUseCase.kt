/*
 * Returns the payment methods from BillingRepository.getAvailableBilling as a plain List, read
 * synchronously without a Flow or suspension.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject

import alnera.ru.common.models.billing.PaymentMethods
import alnera.ru.common.repositories.BillingRepository

class AvailablePaymentTypeUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(): List<PaymentMethods> {
        return billingRepository.getAvailableBilling()
    }
}
