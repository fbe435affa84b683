/*
 * Creates SaveViewContentUseCase objects for Dagger, wired to a VodPlaylistRepository and a
 * ForcedUpdateViewHistoryUseCase. Both providers are kept until get runs. get resolves them and
 * passes the pair to newInstance, which calls the constructor, so each call yields a new use case.
 */
package alnera.ru.common.usecases.vod.view;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;

public final class SaveViewContentUseCase_Factory implements Factory<SaveViewContentUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  private final Provider<ForcedUpdateViewHistoryUseCase> forcedUpdateViewHistoryUseCaseProvider;

  private SaveViewContentUseCase_Factory(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider,
      Provider<ForcedUpdateViewHistoryUseCase> forcedUpdateViewHistoryUseCaseProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
    this.forcedUpdateViewHistoryUseCaseProvider = forcedUpdateViewHistoryUseCaseProvider;
  }

  @Override
  public SaveViewContentUseCase get() {
    // Arguments are evaluated left to right, so the repository provider is called first. If it
    // throws, the updater provider is not called.
    return newInstance(vodPlaylistRepositoryProvider.get(), forcedUpdateViewHistoryUseCaseProvider.get());
  }

  public static SaveViewContentUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider,
      Provider<ForcedUpdateViewHistoryUseCase> forcedUpdateViewHistoryUseCaseProvider) {
    return new SaveViewContentUseCase_Factory(vodPlaylistRepositoryProvider, forcedUpdateViewHistoryUseCaseProvider);
  }

  /**
   * Parameter order matches the constructor. Since the types differ, swapping the two arguments
   * fails to compile instead of wiring the wrong object.
   */
  public static SaveViewContentUseCase newInstance(VodPlaylistRepository vodPlaylistRepository,
      ForcedUpdateViewHistoryUseCase forcedUpdateViewHistoryUseCase) {
    return new SaveViewContentUseCase(vodPlaylistRepository, forcedUpdateViewHistoryUseCase);
  }
}
