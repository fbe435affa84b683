/*
 * Produces the config package's TimeDiffUseCase for Dagger, backed by a ConfigRepository Provider.
 * get() resolves the repository on each call, and newInstance constructs a new use case from it.
 * This is the TimeDiffUseCase the favourites factories depend on, not the like-named one in the
 * epg package.
 */
package alnera.ru.common.usecases.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.ConfigRepository;

public final class TimeDiffUseCase_Factory implements Factory<TimeDiffUseCase> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  private TimeDiffUseCase_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public TimeDiffUseCase get() {
    return newInstance(configRepositoryProvider.get());
  }

  public static TimeDiffUseCase_Factory create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new TimeDiffUseCase_Factory(configRepositoryProvider);
  }

  public static TimeDiffUseCase newInstance(ConfigRepository configRepository) {
    return new TimeDiffUseCase(configRepository);
  }
}
