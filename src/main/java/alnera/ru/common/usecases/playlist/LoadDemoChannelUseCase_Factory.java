/*
 * Supplies LoadDemoChannelUseCase objects to Dagger. create wraps a PlaylistRepository provider
 * and a TimeDiffUseCase provider in a new factory. get asks both providers for values, in that
 * order, and hands them to newInstance, which passes them straight to the constructor.
 */
package alnera.ru.common.usecases.playlist;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.PlaylistRepository;
import alnera.ru.common.usecases.config.TimeDiffUseCase;

public final class LoadDemoChannelUseCase_Factory implements Factory<LoadDemoChannelUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private LoadDemoChannelUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public LoadDemoChannelUseCase get() {
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  /**
   * Returns a new factory on every call rather than a shared one, so a caller that wants a single
   * factory must keep the returned object.
   */
  public static LoadDemoChannelUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new LoadDemoChannelUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  public static LoadDemoChannelUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new LoadDemoChannelUseCase(playlistRepository, timeDiffUseCase);
  }
}
