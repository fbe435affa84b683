/*
 * Supplies LoadFavouriteChannelsUseCase to Dagger, built from a FavouriteChannelsRepository and
 * the config package's TimeDiffUseCase taken from two stored Providers. create only captures the
 * providers. get() resolves both in constructor order and passes them to newInstance, which builds
 * a new use case on each call.
 */
package alnera.ru.common.usecases.favourites;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.FavouriteChannelsRepository;
import alnera.ru.common.usecases.config.TimeDiffUseCase;

public final class LoadFavouriteChannelsUseCase_Factory implements Factory<LoadFavouriteChannelsUseCase> {
  private final Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private LoadFavouriteChannelsUseCase_Factory(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.favouriteChannelsRepositoryProvider = favouriteChannelsRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public LoadFavouriteChannelsUseCase get() {
    // The repository comes first, then TimeDiffUseCase, because Java evaluates arguments left to
    // right and newInstance expects them in that order.
    return newInstance(favouriteChannelsRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static LoadFavouriteChannelsUseCase_Factory create(
      Provider<FavouriteChannelsRepository> favouriteChannelsRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new LoadFavouriteChannelsUseCase_Factory(favouriteChannelsRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Also callable without Providers when both objects already exist.
   */
  public static LoadFavouriteChannelsUseCase newInstance(
      FavouriteChannelsRepository favouriteChannelsRepository, TimeDiffUseCase timeDiffUseCase) {
    return new LoadFavouriteChannelsUseCase(favouriteChannelsRepository, timeDiffUseCase);
  }
}
