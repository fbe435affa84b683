/*
 * Gives Dagger a way to build CheckAvailablePacksUseCase. create keeps a BillingRepository
 * provider, and get resolves it and passes the repository to newInstance.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class CheckAvailablePacksUseCase_Factory implements Factory<CheckAvailablePacksUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private CheckAvailablePacksUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * Each call resolves the provider again and returns a new use case, so callers never get the
   * same instance twice from this factory.
   */
  @Override
  public CheckAvailablePacksUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static CheckAvailablePacksUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new CheckAvailablePacksUseCase_Factory(billingRepositoryProvider);
  }

  public static CheckAvailablePacksUseCase newInstance(BillingRepository billingRepository) {
    return new CheckAvailablePacksUseCase(billingRepository);
  }
}
