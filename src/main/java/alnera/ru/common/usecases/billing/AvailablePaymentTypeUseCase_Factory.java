/*
 * Supplies AvailablePaymentTypeUseCase to Dagger. create wraps a BillingRepository provider, and
 * each get resolves it and hands the repository to newInstance, which runs the constructor.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class AvailablePaymentTypeUseCase_Factory implements Factory<AvailablePaymentTypeUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private AvailablePaymentTypeUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * The provider is asked on every call, so each get returns a new use case even if the repository
   * behind it is shared.
   */
  @Override
  public AvailablePaymentTypeUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static AvailablePaymentTypeUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new AvailablePaymentTypeUseCase_Factory(billingRepositoryProvider);
  }

  public static AvailablePaymentTypeUseCase newInstance(BillingRepository billingRepository) {
    return new AvailablePaymentTypeUseCase(billingRepository);
  }
}
