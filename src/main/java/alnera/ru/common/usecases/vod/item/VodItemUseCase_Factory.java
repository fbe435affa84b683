/*
 * Builds VodItemUseCase objects for Dagger. create wraps a VodPlaylistRepository provider in a
 * factory, and each get call pulls a repository from that provider and hands it to newInstance,
 * which calls the constructor, so every get returns a newly constructed use case.
 */
package alnera.ru.common.usecases.vod.item;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class VodItemUseCase_Factory implements Factory<VodItemUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  private VodItemUseCase_Factory(Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
  }

  @Override
  public VodItemUseCase get() {
    return newInstance(vodPlaylistRepositoryProvider.get());
  }

  public static VodItemUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    return new VodItemUseCase_Factory(vodPlaylistRepositoryProvider);
  }

  public static VodItemUseCase newInstance(VodPlaylistRepository vodPlaylistRepository) {
    return new VodItemUseCase(vodPlaylistRepository);
  }
}
