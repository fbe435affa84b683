/*
 * Makes GetPackByIdUseCase available to Dagger. create wraps a BillingRepository provider, and get
 * resolves it and forwards the repository to newInstance.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class GetPackByIdUseCase_Factory implements Factory<GetPackByIdUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private GetPackByIdUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * Each call resolves the provider again and constructs a new use case.
   */
  @Override
  public GetPackByIdUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetPackByIdUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetPackByIdUseCase_Factory(billingRepositoryProvider);
  }

  public static GetPackByIdUseCase newInstance(BillingRepository billingRepository) {
    return new GetPackByIdUseCase(billingRepository);
  }
}
