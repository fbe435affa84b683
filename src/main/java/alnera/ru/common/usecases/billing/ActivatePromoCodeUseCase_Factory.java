/*
 * Builds ActivatePromoCodeUseCase objects for Dagger. create stores a BillingRepository provider
 * and a ForcedLoadPlaylistUseCase provider, and each get resolves both and passes them to
 * newInstance, which calls the constructor.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;
import alnera.ru.common.usecases.playlist.ForcedLoadPlaylistUseCase;

public final class ActivatePromoCodeUseCase_Factory implements Factory<ActivatePromoCodeUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<ForcedLoadPlaylistUseCase> forcedLoadPlaylistUseCaseProvider;

  private ActivatePromoCodeUseCase_Factory(
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<ForcedLoadPlaylistUseCase> forcedLoadPlaylistUseCaseProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.forcedLoadPlaylistUseCaseProvider = forcedLoadPlaylistUseCaseProvider;
  }

  /**
   * Asks both providers again on every call and builds a new use case each time. Whether two use
   * cases share one repository or playlist loader depends on how those providers are scoped, not
   * on this class.
   */
  @Override
  public ActivatePromoCodeUseCase get() {
    return newInstance(billingRepositoryProvider.get(), forcedLoadPlaylistUseCaseProvider.get());
  }

  public static ActivatePromoCodeUseCase_Factory create(
      Provider<BillingRepository> billingRepositoryProvider,
      Provider<ForcedLoadPlaylistUseCase> forcedLoadPlaylistUseCaseProvider) {
    return new ActivatePromoCodeUseCase_Factory(billingRepositoryProvider, forcedLoadPlaylistUseCaseProvider);
  }

  /**
   * Lets code that already holds both dependencies build the use case without any providers; the
   * arguments follow the constructor's order.
   */
  public static ActivatePromoCodeUseCase newInstance(BillingRepository billingRepository,
      ForcedLoadPlaylistUseCase forcedLoadPlaylistUseCase) {
    return new ActivatePromoCodeUseCase(billingRepository, forcedLoadPlaylistUseCase);
  }
}
