/*
 * Provides LoadVodConfigUseCase instances to Dagger, constructing each from a VodConfigRepository
 * that a stored provider returns when get is called.
 */
package alnera.ru.common.usecases.vod.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodConfigRepository;

public final class LoadVodConfigUseCase_Factory implements Factory<LoadVodConfigUseCase> {
  /**
   * Set once in the constructor and only read in get.
   */
  private final Provider<VodConfigRepository> vodConfigRepositoryProvider;

  private LoadVodConfigUseCase_Factory(Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    this.vodConfigRepositoryProvider = vodConfigRepositoryProvider;
  }

  @Override
  public LoadVodConfigUseCase get() {
    return newInstance(vodConfigRepositoryProvider.get());
  }

  /**
   * Takes the provider as is; a null here fails only later, when get dereferences it.
   */
  public static LoadVodConfigUseCase_Factory create(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    return new LoadVodConfigUseCase_Factory(vodConfigRepositoryProvider);
  }

  public static LoadVodConfigUseCase newInstance(VodConfigRepository vodConfigRepository) {
    return new LoadVodConfigUseCase(vodConfigRepository);
  }
}
