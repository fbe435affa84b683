/*
 * Supplies NextEpgUseCase to Dagger from a Provider of EpgRepository. Every get() asks the
 * provider for a repository and builds a new NextEpgUseCase through newInstance, so this factory
 * itself keeps no instance between calls.
 */
package alnera.ru.common.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.EpgRepository;

public final class NextEpgUseCase_Factory implements Factory<NextEpgUseCase> {
  private final Provider<EpgRepository> epgRepositoryProvider;

  private NextEpgUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public NextEpgUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  public static NextEpgUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider) {
    return new NextEpgUseCase_Factory(epgRepositoryProvider);
  }

  public static NextEpgUseCase newInstance(EpgRepository epgRepository) {
    return new NextEpgUseCase(epgRepository);
  }
}
