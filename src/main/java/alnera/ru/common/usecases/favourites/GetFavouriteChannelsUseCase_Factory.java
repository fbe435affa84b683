/*
 * Builds GetFavouriteChannelsUseCase for Dagger from two Providers, one for the favourite channels
 * repository and one for the config package's TimeDiffUseCase. The providers stay unresolved until
 * get(). get() fetches both and calls newInstance, which constructs a new use case every time.
 */
package alnera.ru.common.usecases.favourites;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.FavouriteChannelsRepository;
import alnera.ru.common.usecases.config.TimeDiffUseCase;

public final class GetFavouriteChannelsUseCase_Factory implements Factory<GetFavouriteChannelsUseCase> {
  private final Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  /**
   * Private, so create is the only way to build this factory; the providers are stored as given.
   */
  private GetFavouriteChannelsUseCase_Factory(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.favouriteChannelsRepositoryProvider = favouriteChannelsRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public GetFavouriteChannelsUseCase get() {
    return newInstance(favouriteChannelsRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static GetFavouriteChannelsUseCase_Factory create(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new GetFavouriteChannelsUseCase_Factory(favouriteChannelsRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Direct construction path that takes already-built dependencies and bypasses both Providers.
   */
  public static GetFavouriteChannelsUseCase newInstance(
      FavouriteChannelsRepository favouriteChannelsRepository, TimeDiffUseCase timeDiffUseCase) {
    return new GetFavouriteChannelsUseCase(favouriteChannelsRepository, timeDiffUseCase);
  }
}
