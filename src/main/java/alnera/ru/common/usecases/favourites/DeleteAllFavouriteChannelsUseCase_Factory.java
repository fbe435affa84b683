/*
 * Builds DeleteAllFavouriteChannelsUseCase for Dagger from a FavouriteChannelsRepository and the
 * config package's TimeDiffUseCase, the same pair the other favourites factories take. create
 * captures both Providers, and they are resolved only in get(). get() hands them to newInstance,
 * which builds a new use case on every call.
 */
package alnera.ru.common.usecases.favourites;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.FavouriteChannelsRepository;
import alnera.ru.common.usecases.config.TimeDiffUseCase;

public final class DeleteAllFavouriteChannelsUseCase_Factory implements Factory<DeleteAllFavouriteChannelsUseCase> {
  private final Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  /**
   * Private, so instances come only from create, which keeps the two providers as given.
   */
  private DeleteAllFavouriteChannelsUseCase_Factory(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.favouriteChannelsRepositoryProvider = favouriteChannelsRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public DeleteAllFavouriteChannelsUseCase get() {
    return newInstance(favouriteChannelsRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static DeleteAllFavouriteChannelsUseCase_Factory create(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new DeleteAllFavouriteChannelsUseCase_Factory(favouriteChannelsRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Lets a caller build the use case directly from ready objects, bypassing the Providers.
   */
  public static DeleteAllFavouriteChannelsUseCase newInstance(
      FavouriteChannelsRepository favouriteChannelsRepository, TimeDiffUseCase timeDiffUseCase) {
    return new DeleteAllFavouriteChannelsUseCase(favouriteChannelsRepository, timeDiffUseCase);
  }
}
