/*
 * Provides DemoChannelUseCase objects for Dagger from a PlaylistRepository provider and a
 * TimeDiffUseCase provider. create is the public entry point and only stores the providers. get
 * resolves them and calls newInstance, which runs the constructor with the repository first.
 */
package alnera.ru.common.usecases.playlist;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.PlaylistRepository;
import alnera.ru.common.usecases.config.TimeDiffUseCase;

public final class DemoChannelUseCase_Factory implements Factory<DemoChannelUseCase> {
  private final Provider<PlaylistRepository> playlistRepositoryProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private DemoChannelUseCase_Factory(Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    this.playlistRepositoryProvider = playlistRepositoryProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
  }

  @Override
  public DemoChannelUseCase get() {
    // Nothing is cached here: a second get call resolves the providers again and returns a
    // distinct DemoChannelUseCase object.
    return newInstance(playlistRepositoryProvider.get(), timeDiffUseCaseProvider.get());
  }

  public static DemoChannelUseCase_Factory create(
      Provider<PlaylistRepository> playlistRepositoryProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider) {
    return new DemoChannelUseCase_Factory(playlistRepositoryProvider, timeDiffUseCaseProvider);
  }

  public static DemoChannelUseCase newInstance(PlaylistRepository playlistRepository,
      TimeDiffUseCase timeDiffUseCase) {
    return new DemoChannelUseCase(playlistRepository, timeDiffUseCase);
  }
}
