/*
 * Builds AvailableFilterUseCase instances for Dagger, each from a VodConfigRepository that a
 * stored provider yields when get is called.
 */
package alnera.ru.common.usecases.vod.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodConfigRepository;

public final class AvailableFilterUseCase_Factory implements Factory<AvailableFilterUseCase> {
  private final Provider<VodConfigRepository> vodConfigRepositoryProvider;

  private AvailableFilterUseCase_Factory(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    this.vodConfigRepositoryProvider = vodConfigRepositoryProvider;
  }

  @Override
  public AvailableFilterUseCase get() {
    // The repository is looked up on each call, so this factory caches nothing and any sharing
    // comes from the provider.
    return newInstance(vodConfigRepositoryProvider.get());
  }

  /**
   * Wraps the provider without resolving it.
   */
  public static AvailableFilterUseCase_Factory create(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    return new AvailableFilterUseCase_Factory(vodConfigRepositoryProvider);
  }

  public static AvailableFilterUseCase newInstance(VodConfigRepository vodConfigRepository) {
    return new AvailableFilterUseCase(vodConfigRepository);
  }
}
