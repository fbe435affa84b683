/*
 * Dagger factory that turns a LanguageModule and a Context provider into SharedPreferences:
 * create() builds it, and get() hands the result out.
 */
package alnera.ru.common.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds the SharedPreferences by calling LanguageModule.provideSharedPreferences
 * with the application context.
 */
public final class LanguageModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final LanguageModule module;

  private final Provider<Context> contextProvider;

  /**
   * Private, so create() is the only way to get one; it keeps the module and provider for later
   * get() calls.
   */
  private LanguageModule_ProvideSharedPreferencesFactory(LanguageModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // The context is asked of the provider on every call and nothing is cached here, so each get()
    // calls the module again.
    return provideSharedPreferences(module, contextProvider.get());
  }

  public static LanguageModule_ProvideSharedPreferencesFactory create(LanguageModule module,
      Provider<Context> contextProvider) {
    return new LanguageModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(LanguageModule instance, Context context) {
    // A null from the module throws here instead of reaching the injected field.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(context));
  }
}
