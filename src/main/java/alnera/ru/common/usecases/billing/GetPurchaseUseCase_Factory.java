/*
 * Builds GetPurchaseUseCase for Dagger. create stores a BillingRepository provider, and get
 * resolves it and passes the repository to newInstance.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class GetPurchaseUseCase_Factory implements Factory<GetPurchaseUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private GetPurchaseUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * A new use case is constructed on each call. The factory keeps only the provider, never a built
   * instance.
   */
  @Override
  public GetPurchaseUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetPurchaseUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetPurchaseUseCase_Factory(billingRepositoryProvider);
  }

  public static GetPurchaseUseCase newInstance(BillingRepository billingRepository) {
    return new GetPurchaseUseCase(billingRepository);
  }
}
