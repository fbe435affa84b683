/*
 * Builds GetFullCollectionsDataUseCase instances for Dagger from two dependencies, a
 * VodPlaylistRepository and a CheckHavePaidPacksUseCase, each held behind its own provider. get
 * resolves both providers and forwards the results to newInstance, which calls the two-argument
 * constructor.
 */
package alnera.ru.common.usecases.vod.collections;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodPlaylistRepository;
import alnera.ru.common.usecases.billing.CheckHavePaidPacksUseCase;

public final class GetFullCollectionsDataUseCase_Factory implements Factory<GetFullCollectionsDataUseCase> {
  private final Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider;

  private final Provider<CheckHavePaidPacksUseCase> checkHavePaidPacksUseCaseProvider;

  private GetFullCollectionsDataUseCase_Factory(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider,
      Provider<CheckHavePaidPacksUseCase> checkHavePaidPacksUseCaseProvider) {
    this.vodPlaylistRepositoryProvider = vodPlaylistRepositoryProvider;
    this.checkHavePaidPacksUseCaseProvider = checkHavePaidPacksUseCaseProvider;
  }

  @Override
  public GetFullCollectionsDataUseCase get() {
    // Arguments are evaluated left to right, so the repository is resolved first, and their order
    // must match the parameters of newInstance.
    return newInstance(vodPlaylistRepositoryProvider.get(), checkHavePaidPacksUseCaseProvider.get());
  }

  /**
   * The parameter order here matches the private constructor; swapping the two providers would not
   * compile, because their types differ.
   */
  public static GetFullCollectionsDataUseCase_Factory create(
      Provider<VodPlaylistRepository> vodPlaylistRepositoryProvider,
      Provider<CheckHavePaidPacksUseCase> checkHavePaidPacksUseCaseProvider) {
    return new GetFullCollectionsDataUseCase_Factory(vodPlaylistRepositoryProvider, checkHavePaidPacksUseCaseProvider);
  }

  public static GetFullCollectionsDataUseCase newInstance(
      VodPlaylistRepository vodPlaylistRepository, CheckHavePaidPacksUseCase checkHavePaidPacks) {
    return new GetFullCollectionsDataUseCase(vodPlaylistRepository, checkHavePaidPacks);
  }
}
