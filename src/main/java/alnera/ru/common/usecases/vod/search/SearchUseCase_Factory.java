/*
 * Creates SearchUseCase objects for Dagger. get pulls a VodPlaylistRepository from the held
 * provider and passes it to newInstance, which calls the constructor.
 */
package alnera.ru.common.usecases.vod.search;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class SearchUseCase_Factory implements Factory<SearchUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  private SearchUseCase_Factory(Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
  }

  /**
   * A new SearchUseCase is built on every call; whether it shares a repository with earlier
   * instances depends only on what the provider returns.
   */
  @Override
  public SearchUseCase get() {
    return newInstance(vodPlaylistRepositoryProvider.get());
  }

  public static SearchUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    return new SearchUseCase_Factory(vodPlaylistRepositoryProvider);
  }

  public static SearchUseCase newInstance(VodPlaylistRepository vodPlaylistRepository) {
    return new SearchUseCase(vodPlaylistRepository);
  }
}
