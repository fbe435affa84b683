/*
 * Supplies GetVodPagingCollectionsUseCase instances to Dagger by resolving a VodPlaylistRepository
 * from a stored provider at each get call and handing it to the use case constructor.
 */
package alnera.ru.common.usecases.vod.collections;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class GetVodPagingCollectionsUseCase_Factory implements Factory<GetVodPagingCollectionsUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  /**
   * Private constructor, reached only through create, which stores the provider as passed.
   */
  private GetVodPagingCollectionsUseCase_Factory(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
  }

  @Override
  public GetVodPagingCollectionsUseCase get() {
    return newInstance(vodPlaylistRepositoryProvider.get());
  }

  public static GetVodPagingCollectionsUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    return new GetVodPagingCollectionsUseCase_Factory(vodPlaylistRepositoryProvider);
  }

  /**
   * Lets callers build the use case straight from a repository, without a provider.
   */
  public static GetVodPagingCollectionsUseCase newInstance(
      VodPlaylistRepository vodPlaylistRepository) {
    return new GetVodPagingCollectionsUseCase(vodPlaylistRepository);
  }
}
