/*
 * Supplies GetConfigCollectionsUseCase instances to Dagger, each wrapping a VodConfigRepository
 * pulled from a stored provider when get runs; create and newInstance are the static entry points.
 */
package alnera.ru.common.usecases.vod.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodConfigRepository;

public final class GetConfigCollectionsUseCase_Factory implements Factory<GetConfigCollectionsUseCase> {
  private final Provider<VodConfigRepository> vodConfigRepositoryProvider;

  private GetConfigCollectionsUseCase_Factory(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    this.vodConfigRepositoryProvider = vodConfigRepositoryProvider;
  }

  @Override
  public GetConfigCollectionsUseCase get() {
    // Resolution is deferred to this call, so the provider is not touched while the factory is
    // being created.
    return newInstance(vodConfigRepositoryProvider.get());
  }

  public static GetConfigCollectionsUseCase_Factory create(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    return new GetConfigCollectionsUseCase_Factory(vodConfigRepositoryProvider);
  }

  /**
   * Bypasses the provider entirely.
   */
  public static GetConfigCollectionsUseCase newInstance(
      VodConfigRepository vodConfigRepository) {
    return new GetConfigCollectionsUseCase(vodConfigRepository);
  }
}
