/*
 * Supplies AddFavouriteChannelUseCase to Dagger from two Providers: one for the favourite channels
 * repository and one for the config package's TimeDiffUseCase. create stores both without
 * resolving them. get() resolves them and passes them to newInstance, which constructs a new use
 * case per call. The import ties TimeDiffUseCase to the config package, so the epg class of the
 * same name cannot be passed here.
 */
package alnera.ru.common.usecases.favourites;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.FavouriteChannelsRepository;
import alnera.ru.common.usecases.config.TimeDiffUseCase;

public final class AddFavouriteChannelUseCase_Factory implements Factory<AddFavouriteChannelUseCase> {
  private final Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private AddFavouriteChannelUseCase_Factory(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.favouriteChannelsRepositoryProvider = favouriteChannelsRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public AddFavouriteChannelUseCase get() {
    // The favourites repository is requested before the TimeDiffUseCase, matching the
    // constructor's parameter order.
    return newInstance(favouriteChannelsRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static AddFavouriteChannelUseCase_Factory create(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new AddFavouriteChannelUseCase_Factory(favouriteChannelsRepositoryProvider, timeDiffUseCaseProvider);
  }

  public static AddFavouriteChannelUseCase newInstance(
      FavouriteChannelsRepository favouriteChannelsRepository, TimeDiffUseCase timeDiffUseCase) {
    return new AddFavouriteChannelUseCase(favouriteChannelsRepository, timeDiffUseCase);
  }
}
