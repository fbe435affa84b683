/*
 * Lets Dagger build GetPurchasedSubPacksUseCase. create holds a BillingRepository provider, and
 * each get resolves it and hands the repository to newInstance, which runs the constructor.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class GetPurchasedSubPacksUseCase_Factory implements Factory<GetPurchasedSubPacksUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private GetPurchasedSubPacksUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * Every call resolves the provider and returns a new use case. Sharing of the repository is
   * decided by the provider's scope.
   */
  @Override
  public GetPurchasedSubPacksUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetPurchasedSubPacksUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetPurchasedSubPacksUseCase_Factory(billingRepositoryProvider);
  }

  public static GetPurchasedSubPacksUseCase newInstance(BillingRepository billingRepository) {
    return new GetPurchasedSubPacksUseCase(billingRepository);
  }
}
