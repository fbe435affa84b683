/*
 * Passes the caller's PackageManager to the repository's billing validation; the call returns
 * nothing to the caller.
 */
package alnera.ru.common.usecases.billing

import android.content.pm.PackageManager
import javax.inject.Inject
import alnera.ru.common.repositories.BillingRepository

class ValidatePaymentTypeUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(packageManager: PackageManager) {
        billingRepository.validateBilling(packageManager)
    }
}
