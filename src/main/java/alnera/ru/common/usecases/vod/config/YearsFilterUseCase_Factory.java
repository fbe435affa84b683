/*
 * Creates YearsFilterUseCase instances for Dagger by fetching a VodConfigRepository from a stored
 * provider at each get call and passing it to newInstance, which calls the constructor.
 */
package alnera.ru.common.usecases.vod.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodConfigRepository;

public final class YearsFilterUseCase_Factory implements Factory<YearsFilterUseCase> {
  private final Provider<VodConfigRepository> vodConfigRepositoryProvider;

  /**
   * Private, so instances come only from create, which passes the provider through unchecked.
   */
  private YearsFilterUseCase_Factory(Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    this.vodConfigRepositoryProvider = vodConfigRepositoryProvider;
  }

  @Override
  public YearsFilterUseCase get() {
    return newInstance(vodConfigRepositoryProvider.get());
  }

  public static YearsFilterUseCase_Factory create(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    return new YearsFilterUseCase_Factory(vodConfigRepositoryProvider);
  }

  /**
   * Builds the use case from a given repository.
   */
  public static YearsFilterUseCase newInstance(VodConfigRepository vodConfigRepository) {
    return new YearsFilterUseCase(vodConfigRepository);
  }
}
