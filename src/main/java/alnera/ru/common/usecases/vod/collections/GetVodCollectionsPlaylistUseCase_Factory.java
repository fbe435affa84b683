/*
 * Provides GetVodCollectionsPlaylistUseCase instances to Dagger: create stores a
 * VodPlaylistRepository provider, get pulls a repository from it, and newInstance passes that
 * repository to the use case constructor.
 */
package alnera.ru.common.usecases.vod.collections;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class GetVodCollectionsPlaylistUseCase_Factory implements Factory<GetVodCollectionsPlaylistUseCase> {
  /**
   * Fixed after construction; the factory holds no other state, so one factory can serve many get
   * calls.
   */
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  private GetVodCollectionsPlaylistUseCase_Factory(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
  }

  @Override
  public GetVodCollectionsPlaylistUseCase get() {
    return newInstance(vodPlaylistRepositoryProvider.get());
  }

  public static GetVodCollectionsPlaylistUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    return new GetVodCollectionsPlaylistUseCase_Factory(vodPlaylistRepositoryProvider);
  }

  /**
   * Performs the construction that get relies on.
   */
  public static GetVodCollectionsPlaylistUseCase newInstance(
      VodPlaylistRepository vodPlaylistRepository) {
    return new GetVodCollectionsPlaylistUseCase(vodPlaylistRepository);
  }
}
