/*
 * Supplies DeleteFavouriteChannelUseCase to Dagger from a FavouriteChannelsRepository Provider and
 * a Provider of the config package's TimeDiffUseCase. create only stores them. Each get() resolves
 * both, repository first, and newInstance constructs a new use case, so this factory keeps no
 * instance between calls.
 */
package alnera.ru.common.usecases.favourites;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.FavouriteChannelsRepository;
import alnera.ru.common.usecases.config.TimeDiffUseCase;

public final class DeleteFavouriteChannelUseCase_Factory implements Factory<DeleteFavouriteChannelUseCase> {
  private final Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private DeleteFavouriteChannelUseCase_Factory(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.favouriteChannelsRepositoryProvider = favouriteChannelsRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public DeleteFavouriteChannelUseCase get() {
    // Both providers are asked again on each call; whether they return the same objects each time
    // is up to them, not this factory.
    return newInstance(favouriteChannelsRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static DeleteFavouriteChannelUseCase_Factory create(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new DeleteFavouriteChannelUseCase_Factory(favouriteChannelsRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Arguments follow the constructor's order: repository first, then TimeDiffUseCase.
   */
  public static DeleteFavouriteChannelUseCase newInstance(
      FavouriteChannelsRepository favouriteChannelsRepository, TimeDiffUseCase timeDiffUseCase) {
    return new DeleteFavouriteChannelUseCase(favouriteChannelsRepository, timeDiffUseCase);
  }
}
