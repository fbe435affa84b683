/*
 * Builds SubPacksUseCase for Dagger. create keeps a BillingRepository provider, and get resolves
 * it and hands the repository to newInstance.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class SubPacksUseCase_Factory implements Factory<SubPacksUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private SubPacksUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * Each call returns a new use case. Whether the repository is shared depends on the provider.
   */
  @Override
  public SubPacksUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static SubPacksUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new SubPacksUseCase_Factory(billingRepositoryProvider);
  }

  public static SubPacksUseCase newInstance(BillingRepository billingRepository) {
    return new SubPacksUseCase(billingRepository);
  }
}
