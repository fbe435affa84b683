/*
 * Supplies GetTopSubsIdUseCase to Dagger. create stores a BillingRepository provider, and get
 * resolves it and forwards the repository to newInstance.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class GetTopSubsIdUseCase_Factory implements Factory<GetTopSubsIdUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private GetTopSubsIdUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * Resolves the provider on each call and returns a new use case.
   */
  @Override
  public GetTopSubsIdUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetTopSubsIdUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetTopSubsIdUseCase_Factory(billingRepositoryProvider);
  }

  public static GetTopSubsIdUseCase newInstance(BillingRepository billingRepository) {
    return new GetTopSubsIdUseCase(billingRepository);
  }
}
