package alnera.ru.presets;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds the SharedPreferences by calling PresetsModule.provideSharedPreferences
 * with the application context.
 */
public final class PresetsModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final PresetsModule module;

  private final Provider<Context> contextProvider;

  private PresetsModule_ProvideSharedPreferencesFactory(PresetsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static PresetsModule_ProvideSharedPreferencesFactory create(PresetsModule module,
      Provider<Context> contextProvider) {
    return new PresetsModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(PresetsModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(context));
  }
}
