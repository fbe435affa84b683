/*
 * Turns two providers, one for PlaylistRepository and one for TimeDiffUseCase, into
 * ChannelByIdUseCase objects on demand for Dagger. The static create method only captures the
 * providers, and nothing is resolved until get. get fetches both and builds a new use case via
 * newInstance.
 */
package alnera.ru.common.usecases.playlist;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.PlaylistRepository;
import alnera.ru.common.usecases.config.TimeDiffUseCase;

public final class ChannelByIdUseCase_Factory implements Factory<ChannelByIdUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private ChannelByIdUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public ChannelByIdUseCase get() {
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static ChannelByIdUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new ChannelByIdUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  /**
   * Takes the dependencies directly, so callers can construct the use case without providers; the
   * argument order matches the constructor.
   */
  public static ChannelByIdUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new ChannelByIdUseCase(playlistRepository, timeDiffUseCase);
  }
}
