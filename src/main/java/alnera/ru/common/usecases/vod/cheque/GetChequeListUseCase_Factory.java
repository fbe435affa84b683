/*
 * Supplies GetChequeListUseCase instances to Dagger, taking a VodPlaylistRepository from a stored
 * provider on each get call and passing it to the use case constructor via newInstance.
 */
package alnera.ru.common.usecases.vod.cheque;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class GetChequeListUseCase_Factory implements Factory<GetChequeListUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  private GetChequeListUseCase_Factory(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
  }

  @Override
  public GetChequeListUseCase get() {
    return newInstance(vodPlaylistRepositoryProvider.get());
  }

  /**
   * Only wraps the provider; no repository is fetched until get runs.
   */
  public static GetChequeListUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider) {
    return new GetChequeListUseCase_Factory(vodPlaylistRepositoryProvider);
  }

  /**
   * Constructs the use case directly from a resolved repository, with no provider involved.
   */
  public static GetChequeListUseCase newInstance(VodPlaylistRepository vodPlaylistRepository) {
    return new GetChequeListUseCase(vodPlaylistRepository);
  }
}
