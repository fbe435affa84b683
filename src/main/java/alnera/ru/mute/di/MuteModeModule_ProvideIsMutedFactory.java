/*
 * Supplies a Boolean mute flag for Dagger by delegating to MuteModeModule.provideIsMuted with a
 * MuteModeUseCase taken from its provider on each get() call.
 */
package alnera.ru.mute.di;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.usecases.muteMode.MuteModeUseCase;

public final class MuteModeModule_ProvideIsMutedFactory implements Factory<Boolean> {
  private final MuteModeModule module;

  private final Provider<MuteModeUseCase> muteModeUseCaseProvider;

  private MuteModeModule_ProvideIsMutedFactory(MuteModeModule module,
      Provider<MuteModeUseCase> muteModeUseCaseProvider) {
    this.module = module;
    this.muteModeUseCaseProvider = muteModeUseCaseProvider;
  }

  /**
   * The module returns a primitive boolean, which is autoboxed here. provideIsMuted runs again on
   * each call, so this factory does not cache the flag.
   */
  @Override
  public Boolean get() {
    return provideIsMuted(module, muteModeUseCaseProvider.get());
  }

  public static MuteModeModule_ProvideIsMutedFactory create(MuteModeModule module,
      Provider<MuteModeUseCase> muteModeUseCaseProvider) {
    return new MuteModeModule_ProvideIsMutedFactory(module, muteModeUseCaseProvider);
  }

  public static boolean provideIsMuted(MuteModeModule instance,
      MuteModeUseCase muteModeUseCase) {
    return instance.provideIsMuted(muteModeUseCase);
  }
}
