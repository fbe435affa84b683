/*
 * Makes ValidatePaymentTypeUseCase available to Dagger. create stores a BillingRepository
 * provider, and each get resolves it and passes the repository to newInstance.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class ValidatePaymentTypeUseCase_Factory implements Factory<ValidatePaymentTypeUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private ValidatePaymentTypeUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * The provider is asked again on every call, so each get produces a separate use case instance.
   */
  @Override
  public ValidatePaymentTypeUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static ValidatePaymentTypeUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new ValidatePaymentTypeUseCase_Factory(billingRepositoryProvider);
  }

  public static ValidatePaymentTypeUseCase newInstance(BillingRepository billingRepository) {
    return new ValidatePaymentTypeUseCase(billingRepository);
  }
}
