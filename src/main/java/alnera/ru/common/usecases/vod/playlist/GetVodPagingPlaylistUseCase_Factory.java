/*
 * Supplies GetVodPagingPlaylistUseCase instances for Dagger. Each get call resolves a
 * VodPlaylistRepository from the held provider and passes it to the constructor through
 * newInstance.
 */
package alnera.ru.common.usecases.vod.playlist;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class GetVodPagingPlaylistUseCase_Factory implements Factory<GetVodPagingPlaylistUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  private GetVodPagingPlaylistUseCase_Factory(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
  }

  @Override
  public GetVodPagingPlaylistUseCase get() {
    return newInstance(vodPlaylistRepositoryProvider.get());
  }

  public static GetVodPagingPlaylistUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    return new GetVodPagingPlaylistUseCase_Factory(vodPlaylistRepositoryProvider);
  }

  /**
   * Bypasses the provider, so any caller that already holds a repository can build the use case
   * directly. get also routes through here, which keeps construction in one place: if the
   * constructor signature changes, only this method and its callers need to follow.
   */
  public static GetVodPagingPlaylistUseCase newInstance(
      VodPlaylistRepository vodPlaylistRepository) {
    return new GetVodPagingPlaylistUseCase(vodPlaylistRepository);
  }
}
