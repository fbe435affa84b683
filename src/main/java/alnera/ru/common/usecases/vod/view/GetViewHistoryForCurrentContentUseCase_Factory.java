/*
 * Builds GetViewHistoryForCurrentContentUseCase objects for Dagger. The factory keeps a
 * VodPlaylistRepository provider, and each get call resolves a repository from it and passes it to
 * newInstance, which calls the constructor and returns a new use case.
 */
package alnera.ru.common.usecases.vod.view;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class GetViewHistoryForCurrentContentUseCase_Factory implements Factory<GetViewHistoryForCurrentContentUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  /**
   * Private, so instances come only from create. Holding the provider instead of a repository
   * defers resolution until get is called.
   */
  private GetViewHistoryForCurrentContentUseCase_Factory(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
  }

  @Override
  public GetViewHistoryForCurrentContentUseCase get() {
    return newInstance(vodPlaylistRepositoryProvider.get());
  }

  public static GetViewHistoryForCurrentContentUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    return new GetViewHistoryForCurrentContentUseCase_Factory(vodPlaylistRepositoryProvider);
  }

  public static GetViewHistoryForCurrentContentUseCase newInstance(
      VodPlaylistRepository vodPlaylistRepository) {
    return new GetViewHistoryForCurrentContentUseCase(vodPlaylistRepository);
  }
}
