/*
 * Builds MuteModeUseCase objects for Dagger: create wraps a MuteModeRepository provider, and each
 * get call resolves it and constructs a new use case through newInstance.
 */
package alnera.ru.common.usecases.muteMode;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.MuteModeRepository;

public final class MuteModeUseCase_Factory implements Factory<MuteModeUseCase> {
  private final Provider<MuteModeRepository> muteModeRepositoryProvider;

  /**
   * The constructor is private, so create is the only way in from outside, and the provider is
   * kept for the factory's whole life.
   */
  private MuteModeUseCase_Factory(Provider<MuteModeRepository> muteModeRepositoryProvider) {
    this.muteModeRepositoryProvider = muteModeRepositoryProvider;
  }

  @Override
  public MuteModeUseCase get() {
    return newInstance(muteModeRepositoryProvider.get());
  }

  public static MuteModeUseCase_Factory create(
      Provider<MuteModeRepository> muteModeRepositoryProvider) {
    return new MuteModeUseCase_Factory(muteModeRepositoryProvider);
  }

  public static MuteModeUseCase newInstance(MuteModeRepository muteModeRepository) {
    return new MuteModeUseCase(muteModeRepository);
  }
}
