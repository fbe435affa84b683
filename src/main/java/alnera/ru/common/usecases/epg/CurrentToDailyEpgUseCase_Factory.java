/*
 * Supplies CurrentToDailyEpgUseCase to Dagger from an EpgRepository Provider. create keeps the
 * provider, and get() resolves it so that newInstance can construct a new use case per call.
 * newInstance can also be called directly with a repository.
 */
package alnera.ru.common.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.EpgRepository;

public final class CurrentToDailyEpgUseCase_Factory implements Factory<CurrentToDailyEpgUseCase> {
  private final Provider<EpgRepository> epgRepositoryProvider;

  private CurrentToDailyEpgUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public CurrentToDailyEpgUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  /**
   * Only entry point for building this factory, since the constructor is private.
   */
  public static CurrentToDailyEpgUseCase_Factory create(
      Provider<EpgRepository> epgRepositoryProvider) {
    return new CurrentToDailyEpgUseCase_Factory(epgRepositoryProvider);
  }

  public static CurrentToDailyEpgUseCase newInstance(EpgRepository epgRepository) {
    return new CurrentToDailyEpgUseCase(epgRepository);
  }
}
