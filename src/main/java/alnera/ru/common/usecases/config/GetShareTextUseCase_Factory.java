/*
 * Supplies GetShareTextUseCase instances to Dagger from one ConfigRepository Provider. The
 * provider is left untouched until get(), which fetches a repository and hands it to newInstance.
 * newInstance calls the constructor directly, so each get() returns a new object.
 */
package alnera.ru.common.usecases.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.ConfigRepository;

public final class GetShareTextUseCase_Factory implements Factory<GetShareTextUseCase> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private GetShareTextUseCase_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public GetShareTextUseCase get() {
    return newInstance(configRepositoryProvider.get());
  }

  public static GetShareTextUseCase_Factory create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new GetShareTextUseCase_Factory(configRepositoryProvider);
  }

  /**
   * Usable without any Provider when a repository is already at hand.
   */
  public static GetShareTextUseCase newInstance(ConfigRepository configRepository) {
    return new GetShareTextUseCase(configRepository);
  }
}
