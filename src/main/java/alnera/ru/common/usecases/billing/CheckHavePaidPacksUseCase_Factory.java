/*
 * Builds CheckHavePaidPacksUseCase for Dagger. create stores a BillingRepository provider, and get
 * resolves it and forwards the repository to newInstance, which calls the constructor.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class CheckHavePaidPacksUseCase_Factory implements Factory<CheckHavePaidPacksUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private CheckHavePaidPacksUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * Every call returns a new use case. Any sharing of the repository depends only on how the
   * provider is scoped.
   */
  @Override
  public CheckHavePaidPacksUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static CheckHavePaidPacksUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new CheckHavePaidPacksUseCase_Factory(billingRepositoryProvider);
  }

  public static CheckHavePaidPacksUseCase newInstance(BillingRepository billingRepository) {
    return new CheckHavePaidPacksUseCase(billingRepository);
  }
}
