/*
 * Produces BuySubUseCase for Dagger from two providers, one for BillingRepository and one for
 * PlaylistRepository. get resolves both, and newInstance passes them to the constructor.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;
import alnera.ru.common.repositories.PlaylistRepository;

public final class BuySubUseCase_Factory implements Factory<BuySubUseCase> {
  private final Provider<BillingRepository> billingRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private BuySubUseCase_Factory(Provider<BillingRepository> billingRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the billing repository is fetched before the
   * playlist repository. Every call builds a new use case.
   */
  @Override
  public BuySubUseCase get() {
    return newInstance(billingRepositoryProvider.get(), playlistRepositoryProvider.get());
  }

  public static BuySubUseCase_Factory create(Provider<BillingRepository> billingRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider) {
    return new BuySubUseCase_Factory(billingRepositoryProvider, playlistRepositoryProvider);
  }

  /**
   * Can be called directly when both repositories are already available, without going through
   * providers.
   */
  public static BuySubUseCase newInstance(BillingRepository billingRepository,
      PlaylistRepository playlistRepository) {
    return new BuySubUseCase(billingRepository, playlistRepository);
  }
}
