/*
 * Dagger factory for CurrentEpgUseCase: create() wraps an EpgRepository provider, and get() builds
 * the use case from it through newInstance().
 */
package alnera.ru.common.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.EpgRepository;

public final class CurrentEpgUseCase_Factory implements Factory<CurrentEpgUseCase> {
  /**
   * Read at each get(), so the repository is whatever the provider returns at that moment.
   */
  private final Provider<EpgRepository> epgRepositoryProvider;

  private CurrentEpgUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public CurrentEpgUseCase get() {
    // Each call creates a separate CurrentEpgUseCase, so the use case object is never reused.
    return newInstance(epgRepositoryProvider.get());
  }

  public static CurrentEpgUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider) {
    return new CurrentEpgUseCase_Factory(epgRepositoryProvider);
  }

  /**
   * Can also be called without a factory, given a repository directly.
   */
  public static CurrentEpgUseCase newInstance(EpgRepository epgRepository) {
    return new CurrentEpgUseCase(epgRepository);
  }
}
