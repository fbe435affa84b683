/*
 * Builds CurrentVitrinaEpgIdUseCase for Dagger from a single EpgRepository Provider. create stores
 * the provider, and it is resolved only inside get(), whose result goes to newInstance to
 * construct a new use case each time. The constructor stays private, so create is the only way to
 * obtain the factory.
 */
package alnera.ru.common.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.EpgRepository;

public final class CurrentVitrinaEpgIdUseCase_Factory implements Factory<CurrentVitrinaEpgIdUseCase> {
  private final Provider<EpgRepository> epgRepositoryProvider;

  private CurrentVitrinaEpgIdUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public CurrentVitrinaEpgIdUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  public static CurrentVitrinaEpgIdUseCase_Factory create(
      Provider<EpgRepository> epgRepositoryProvider) {
    return new CurrentVitrinaEpgIdUseCase_Factory(epgRepositoryProvider);
  }

  public static CurrentVitrinaEpgIdUseCase newInstance(EpgRepository epgRepository) {
    return new CurrentVitrinaEpgIdUseCase(epgRepository);
  }
}
