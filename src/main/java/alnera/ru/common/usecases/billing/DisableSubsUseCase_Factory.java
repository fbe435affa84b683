/*
 * Lets Dagger create DisableSubsUseCase. create wraps a BillingRepository provider, and each get
 * resolves it and passes the repository to newInstance.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class DisableSubsUseCase_Factory implements Factory<DisableSubsUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private DisableSubsUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * Resolves the provider on each call and returns a new use case; the factory itself keeps no
   * instance.
   */
  @Override
  public DisableSubsUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static DisableSubsUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new DisableSubsUseCase_Factory(billingRepositoryProvider);
  }

  public static DisableSubsUseCase newInstance(BillingRepository billingRepository) {
    return new DisableSubsUseCase(billingRepository);
  }
}
