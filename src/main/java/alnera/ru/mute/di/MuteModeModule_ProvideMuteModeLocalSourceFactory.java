/*
 * Supplies MuteModeLocalSource for Dagger: each get() takes SharedPreferences from its provider
 * and passes it to the module's provideMuteModeLocalSource.
 */
package alnera.ru.mute.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.mute.repository.source.MuteModeLocalSource;

public final class MuteModeModule_ProvideMuteModeLocalSourceFactory implements Factory<MuteModeLocalSource> {
  private final MuteModeModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private MuteModeModule_ProvideMuteModeLocalSourceFactory(MuteModeModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Builds through the static method, so the null check applies whether the caller uses get() or
   * calls the static method directly.
   */
  @Override
  public MuteModeLocalSource get() {
    return provideMuteModeLocalSource(module, sharedPreferencesProvider.get());
  }

  public static MuteModeModule_ProvideMuteModeLocalSourceFactory create(MuteModeModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MuteModeModule_ProvideMuteModeLocalSourceFactory(module, sharedPreferencesProvider);
  }

  /**
   * Wraps the module's result in Preconditions.checkNotNullFromProvides, so a null from the module
   * throws a NullPointerException here instead of being injected.
   */
  public static MuteModeLocalSource provideMuteModeLocalSource(MuteModeModule instance,
      SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideMuteModeLocalSource(sharedPreferences));
  }
}
