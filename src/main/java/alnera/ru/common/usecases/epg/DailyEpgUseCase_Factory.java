/*
 * Builds DailyEpgUseCase objects for Dagger, asking the stored Provider for an EpgRepository on
 * each get() call so that each call constructs a new use case.
 */
package alnera.ru.common.usecases.epg;

import dagger.internal.Factory;

import javax.inject.Provider;

import alnera.ru.common.repositories.EpgRepository;

public final class DailyEpgUseCase_Factory implements Factory<DailyEpgUseCase> {
  private final Provider<EpgRepository> epgRepositoryProvider;

  public DailyEpgUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public DailyEpgUseCase get() {
    // The repository is fetched here rather than in the constructor, so the provider's own scoping
    // decides whether these use cases share one repository.
    return newInstance(epgRepositoryProvider.get());
  }

  public static DailyEpgUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider) {
    return new DailyEpgUseCase_Factory(epgRepositoryProvider);
  }

  public static DailyEpgUseCase newInstance(EpgRepository epgRepository) {
    return new DailyEpgUseCase(epgRepository);
  }
}
