/*
 * Supplies GetShortCollectionsDataUseCase instances to Dagger using only a VodPlaylistRepository
 * from a stored provider, unlike the full-data factory, which also needs a paid-packs check.
 */
package alnera.ru.common.usecases.vod.collections;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class GetShortCollectionsDataUseCase_Factory implements Factory<GetShortCollectionsDataUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  private GetShortCollectionsDataUseCase_Factory(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
  }

  @Override
  public GetShortCollectionsDataUseCase get() {
    // The repository is fetched at call time, so each use case gets whatever the provider returns
    // at that moment.
    return newInstance(vodPlaylistRepositoryProvider.get());
  }

  public static GetShortCollectionsDataUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    return new GetShortCollectionsDataUseCase_Factory(vodPlaylistRepositoryProvider);
  }

  /**
   * Usable without a provider when the repository is already at hand.
   */
  public static GetShortCollectionsDataUseCase newInstance(
      VodPlaylistRepository vodPlaylistRepository) {
    return new GetShortCollectionsDataUseCase(vodPlaylistRepository);
  }
}
