/*
 * Lets Dagger create RestoreSubsUseCase. create wraps a BillingRepository provider, and each get
 * resolves it and passes the repository to newInstance, which calls the constructor.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class RestoreSubsUseCase_Factory implements Factory<RestoreSubsUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private RestoreSubsUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * Each call builds a new use case, and the factory holds no instance of its own.
   */
  @Override
  public RestoreSubsUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static RestoreSubsUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new RestoreSubsUseCase_Factory(billingRepositoryProvider);
  }

  public static RestoreSubsUseCase newInstance(BillingRepository billingRepository) {
    return new RestoreSubsUseCase(billingRepository);
  }
}
