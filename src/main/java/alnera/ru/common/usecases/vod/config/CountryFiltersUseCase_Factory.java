/*
 * Supplies CountryFiltersUseCase instances to Dagger: the provider passed to create is stored, and
 * each get resolves a VodConfigRepository from it and passes it to newInstance.
 */
package alnera.ru.common.usecases.vod.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodConfigRepository;

public final class CountryFiltersUseCase_Factory implements Factory<CountryFiltersUseCase> {
  private final Provider<VodConfigRepository> vodConfigRepositoryProvider;

  private CountryFiltersUseCase_Factory(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    this.vodConfigRepositoryProvider = vodConfigRepositoryProvider;
  }

  @Override
  public CountryFiltersUseCase get() {
    // An exception thrown by the provider propagates out of get unchanged, since nothing here
    // catches it.
    return newInstance(vodConfigRepositoryProvider.get());
  }

  public static CountryFiltersUseCase_Factory create(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    return new CountryFiltersUseCase_Factory(vodConfigRepositoryProvider);
  }

  /**
   * A plain constructor call on the given repository.
   */
  public static CountryFiltersUseCase newInstance(VodConfigRepository vodConfigRepository) {
    return new CountryFiltersUseCase(vodConfigRepository);
  }
}
