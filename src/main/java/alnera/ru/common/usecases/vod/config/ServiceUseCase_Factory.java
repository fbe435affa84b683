/*
 * Builds ServiceUseCase instances for Dagger from a VodConfigRepository resolved through a stored
 * provider whenever get is called.
 */
package alnera.ru.common.usecases.vod.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodConfigRepository;

public final class ServiceUseCase_Factory implements Factory<ServiceUseCase> {
  private final Provider<VodConfigRepository> vodConfigRepositoryProvider;

  private ServiceUseCase_Factory(Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    this.vodConfigRepositoryProvider = vodConfigRepositoryProvider;
  }

  @Override
  public ServiceUseCase get() {
    // No result is cached, so repeated calls yield separate use case objects, each holding
    // whatever repository the provider returns.
    return newInstance(vodConfigRepositoryProvider.get());
  }

  public static ServiceUseCase_Factory create(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    return new ServiceUseCase_Factory(vodConfigRepositoryProvider);
  }

  /**
   * The direct construction path.
   */
  public static ServiceUseCase newInstance(VodConfigRepository vodConfigRepository) {
    return new ServiceUseCase(vodConfigRepository);
  }
}
