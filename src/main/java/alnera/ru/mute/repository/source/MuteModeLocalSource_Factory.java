/*
 * Builds MuteModeLocalSource objects for Dagger. The factory keeps a SharedPreferences provider,
 * and each get reads a value from it and passes that value to the constructor.
 */
package alnera.ru.mute.repository.source;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MuteModeLocalSource_Factory implements Factory<MuteModeLocalSource> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private MuteModeLocalSource_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public MuteModeLocalSource get() {
    // The provider is read anew on every call, and newInstance always constructs a fresh
    // MuteModeLocalSource, so any sharing of instances is left to the provider.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static MuteModeLocalSource_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MuteModeLocalSource_Factory(sharedPreferencesProvider);
  }

  public static MuteModeLocalSource newInstance(SharedPreferences sharedPreferences) {
    return new MuteModeLocalSource(sharedPreferences);
  }
}
