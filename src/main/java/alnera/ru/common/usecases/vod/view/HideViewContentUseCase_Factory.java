/*
 * Builds HideViewContentUseCase from a VodPlaylistRepository and a ForcedUpdateViewHistoryUseCase.
 * create stores both providers unresolved. get asks each provider in turn and passes the results
 * to newInstance, which calls the constructor, so every get returns a new use case.
 */
package alnera.ru.common.usecases.vod.view;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class HideViewContentUseCase_Factory implements Factory<HideViewContentUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  private final Provider<ForcedUpdateViewHistoryUseCase> forcedUpdateViewHistoryUseCaseProvider;

  private HideViewContentUseCase_Factory(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider,
      Provider<ForcedUpdateViewHistoryUseCase> forcedUpdateViewHistoryUseCaseProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
    this.forcedUpdateViewHistoryUseCaseProvider = forcedUpdateViewHistoryUseCaseProvider;
  }

  @Override
  public HideViewContentUseCase get() {
    // The repository is resolved before the updater because arguments are evaluated left to right.
    // A failure in the first provider means the second is never asked.
    return newInstance(vodPlaylistRepositoryProvider.get(), forcedUpdateViewHistoryUseCaseProvider.get());
  }

  public static HideViewContentUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider,
      Provider<ForcedUpdateViewHistoryUseCase> forcedUpdateViewHistoryUseCaseProvider) {
    return new HideViewContentUseCase_Factory(vodPlaylistRepositoryProvider, forcedUpdateViewHistoryUseCaseProvider);
  }

  /**
   * Argument order mirrors the constructor. The two parameter types differ, so swapping them is a
   * compile error rather than a silent miswiring.
   */
  public static HideViewContentUseCase newInstance(VodPlaylistRepository vodPlaylistRepository,
      ForcedUpdateViewHistoryUseCase forcedUpdateViewHistoryUseCase) {
    return new HideViewContentUseCase(vodPlaylistRepository, forcedUpdateViewHistoryUseCase);
  }
}
