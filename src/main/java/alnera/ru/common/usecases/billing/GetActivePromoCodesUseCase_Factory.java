/*
 * Supplies GetActivePromoCodesUseCase to Dagger. create holds a BillingRepository provider, and
 * get resolves it and hands the result to newInstance, which calls the constructor.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class GetActivePromoCodesUseCase_Factory implements Factory<GetActivePromoCodesUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private GetActivePromoCodesUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * A new use case is built on every call. The repository it receives is whatever the provider
   * returns at that moment.
   */
  @Override
  public GetActivePromoCodesUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetActivePromoCodesUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetActivePromoCodesUseCase_Factory(billingRepositoryProvider);
  }

  public static GetActivePromoCodesUseCase newInstance(BillingRepository billingRepository) {
    return new GetActivePromoCodesUseCase(billingRepository);
  }
}
