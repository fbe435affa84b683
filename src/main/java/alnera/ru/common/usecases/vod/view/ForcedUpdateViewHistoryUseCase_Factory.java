/*
 * Creates ForcedUpdateViewHistoryUseCase instances for Dagger. Unlike the other view-history
 * factories in this package, it depends on VodConfigRepository rather than VodPlaylistRepository.
 * That repository is resolved from the stored provider on each get and handed to the constructor
 * via newInstance.
 */
package alnera.ru.common.usecases.vod.view;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodConfigRepository;

public final class ForcedUpdateViewHistoryUseCase_Factory implements Factory<ForcedUpdateViewHistoryUseCase> {
  private final Provider<VodConfigRepository> vodConfigRepositoryProvider;

  private ForcedUpdateViewHistoryUseCase_Factory(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    this.vodConfigRepositoryProvider = vodConfigRepositoryProvider;
  }

  /**
   * Each call builds a new instance. Any sharing between callers has to come from scoping around
   * this factory, not from the factory itself.
   */
  @Override
  public ForcedUpdateViewHistoryUseCase get() {
    return newInstance(vodConfigRepositoryProvider.get());
  }

  public static ForcedUpdateViewHistoryUseCase_Factory create(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    return new ForcedUpdateViewHistoryUseCase_Factory(vodConfigRepositoryProvider);
  }

  public static ForcedUpdateViewHistoryUseCase newInstance(
      VodConfigRepository vodConfigRepository) {
    return new ForcedUpdateViewHistoryUseCase(vodConfigRepository);
  }
}
