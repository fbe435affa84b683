package alnera.ru.mute.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds the SharedPreferences by calling MuteModeModule.provideSharedPreferences
 * with the application context.
 */
public final class MuteModeModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final MuteModeModule module;

  private final Provider<Context> contextProvider;

  private MuteModeModule_ProvideSharedPreferencesFactory(MuteModeModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static MuteModeModule_ProvideSharedPreferencesFactory create(MuteModeModule module,
      Provider<Context> contextProvider) {
    return new MuteModeModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(MuteModeModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(context));
  }
}
