/*
 * Produces GetViewHistoryUseCase objects for Dagger. get asks the stored provider for a
 * VodPlaylistRepository and builds a new use case from it through newInstance.
 */
package alnera.ru.common.usecases.vod.view;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class GetViewHistoryUseCase_Factory implements Factory<GetViewHistoryUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  private GetViewHistoryUseCase_Factory(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
  }

  @Override
  public GetViewHistoryUseCase get() {
    return newInstance(vodPlaylistRepositoryProvider.get());
  }

  public static GetViewHistoryUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    return new GetViewHistoryUseCase_Factory(vodPlaylistRepositoryProvider);
  }

  /**
   * Direct construction path that needs no provider. get delegates here after resolving the
   * repository.
   */
  public static GetViewHistoryUseCase newInstance(VodPlaylistRepository vodPlaylistRepository) {
    return new GetViewHistoryUseCase(vodPlaylistRepository);
  }
}
