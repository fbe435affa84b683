/*
 * Creates GetStreamUseCase instances for Dagger. get resolves a VodPlaylistRepository from the
 * stored provider on each call and passes it to the constructor via newInstance.
 */
package alnera.ru.common.usecases.vod.stream;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class GetStreamUseCase_Factory implements Factory<GetStreamUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  private GetStreamUseCase_Factory(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
  }

  @Override
  public GetStreamUseCase get() {
    return newInstance(vodPlaylistRepositoryProvider.get());
  }

  public static GetStreamUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    return new GetStreamUseCase_Factory(vodPlaylistRepositoryProvider);
  }

  /**
   * Builds the use case straight from a repository with no provider involved. get delegates here,
   * so construction stays in a single place.
   */
  public static GetStreamUseCase newInstance(VodPlaylistRepository vodPlaylistRepository) {
    return new GetStreamUseCase(vodPlaylistRepository);
  }
}
