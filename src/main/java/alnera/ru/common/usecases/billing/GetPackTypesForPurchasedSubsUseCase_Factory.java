/*
 * Supplies GetPackTypesForPurchasedSubsUseCase to Dagger. create keeps a BillingRepository
 * provider, and get resolves it and passes the repository to newInstance, which calls the
 * constructor.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;

public final class GetPackTypesForPurchasedSubsUseCase_Factory implements Factory<GetPackTypesForPurchasedSubsUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private GetPackTypesForPurchasedSubsUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  /**
   * The provider is asked on every call, so every get yields a separate use case instance, even if
   * they share one repository.
   */
  @Override
  public GetPackTypesForPurchasedSubsUseCase get() {
    return newInstance(billingRepositoryProvider.get());
  }

  public static GetPackTypesForPurchasedSubsUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider) {
    return new GetPackTypesForPurchasedSubsUseCase_Factory(billingRepositoryProvider);
  }

  public static GetPackTypesForPurchasedSubsUseCase newInstance(
      BillingRepository billingRepository) {
    return new GetPackTypesForPurchasedSubsUseCase(billingRepository);
  }
}
