/*
 * Builds GetAdvantagesByPackIdUseCase for Dagger. create stores a BillingRepository provider, and
 * each get resolves it and passes the repository to newInstance.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class GetAdvantagesByPackIdUseCase_Factory implements Factory<GetAdvantagesByPackIdUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private GetAdvantagesByPackIdUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * Returns a new use case per call. Any reuse of the repository comes from the provider, not from
   * this factory.
   */
  @Override
  public GetAdvantagesByPackIdUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetAdvantagesByPackIdUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetAdvantagesByPackIdUseCase_Factory(billingRepositoryProvider);
  }

  public static GetAdvantagesByPackIdUseCase newInstance(BillingRepository billingRepository) {
    return new GetAdvantagesByPackIdUseCase(billingRepository);
  }
}
