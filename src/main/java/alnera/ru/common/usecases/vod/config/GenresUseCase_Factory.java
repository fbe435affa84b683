/*
 * Creates GenresUseCase instances for Dagger from a VodConfigRepository held behind a stored
 * provider and resolved again on each get call.
 */
package alnera.ru.common.usecases.vod.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodConfigRepository;

public final class GenresUseCase_Factory implements Factory<GenresUseCase> {
  private final Provider<VodConfigRepository> vodConfigRepositoryProvider;

  /**
   * Only create calls this, so factories always come from that static method.
   */
  private GenresUseCase_Factory(Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    this.vodConfigRepositoryProvider = vodConfigRepositoryProvider;
  }

  @Override
  public GenresUseCase get() {
    return newInstance(vodConfigRepositoryProvider.get());
  }

  public static GenresUseCase_Factory create(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    return new GenresUseCase_Factory(vodConfigRepositoryProvider);
  }

  /**
   * Builds the use case from an already resolved repository.
   */
  public static GenresUseCase newInstance(VodConfigRepository vodConfigRepository) {
    return new GenresUseCase(vodConfigRepository);
  }
}
