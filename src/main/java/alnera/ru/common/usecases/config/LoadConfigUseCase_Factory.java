/*
 * Assembles LoadConfigUseCase for Dagger from three Providers, for the config, playlist and
 * billing repositories. create only captures the three providers. get() then resolves all three
 * and passes them to newInstance, which builds a new use case on every call. None of the providers
 * is touched before get(), so an exception from one of them surfaces at get() and not at create().
 */
package alnera.ru.common.usecases.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.BillingRepository;
import alnera.ru.common.repositories.ConfigRepository;
import alnera.ru.common.repositories.PlaylistRepository;

public final class LoadConfigUseCase_Factory implements Factory<LoadConfigUseCase> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<BillingRepository> billingRepositoryProvider;

  private LoadConfigUseCase_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
  }

  @Override
  public LoadConfigUseCase get() {
    // Java evaluates the arguments left to right, so the repositories are requested in the order
    // config, playlist, billing. That order must match the LoadConfigUseCase constructor's
    // parameters.
    return newInstance(configRepositoryProvider.get(), playlistRepositoryProvider.get(), billingRepositoryProvider.get());
  }

  public static LoadConfigUseCase_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<BillingRepository> billingRepositoryProvider) {
    return new LoadConfigUseCase_Factory(configRepositoryProvider, playlistRepositoryProvider, billingRepositoryProvider);
  }

  public static LoadConfigUseCase newInstance(ConfigRepository configRepository,
      PlaylistRepository playlistRepository, BillingRepository billingRepository) {
    return new LoadConfigUseCase(configRepository, playlistRepository, billingRepository);
  }
}
