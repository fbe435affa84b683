/*
 * Produces VodPlaylistUseCase objects for Dagger. get resolves a VodPlaylistRepository from the
 * stored provider and builds a new use case from it through newInstance.
 */
package alnera.ru.common.usecases.vod.playlist;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class VodPlaylistUseCase_Factory implements Factory<VodPlaylistUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  /**
   * Private, so create is the only way to obtain this factory. The provider is stored unresolved
   * and is asked for a repository only when get runs, not at construction time.
   */
  private VodPlaylistUseCase_Factory(Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
  }

  @Override
  public VodPlaylistUseCase get() {
    return newInstance(vodPlaylistRepositoryProvider.get());
  }

  public static VodPlaylistUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    return new VodPlaylistUseCase_Factory(vodPlaylistRepositoryProvider);
  }

  public static VodPlaylistUseCase newInstance(VodPlaylistRepository vodPlaylistRepository) {
    return new VodPlaylistUseCase(vodPlaylistRepository);
  }
}
