/*
 * Creates RegionCodeUseCase objects for Dagger, each built around an EpgRepository taken from the
 * stored Provider. create captures the provider, get() resolves it on each call, and newInstance
 * runs the constructor. newInstance also lets a caller build a use case directly from a
 * repository.
 */
package alnera.ru.common.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.EpgRepository;

public final class RegionCodeUseCase_Factory implements Factory<RegionCodeUseCase> {
  private final Provider<EpgRepository> epgRepositoryProvider;

  private RegionCodeUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public RegionCodeUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  public static RegionCodeUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider) {
    return new RegionCodeUseCase_Factory(epgRepositoryProvider);
  }

  public static RegionCodeUseCase newInstance(EpgRepository epgRepository) {
    return new RegionCodeUseCase(epgRepository);
  }
}
