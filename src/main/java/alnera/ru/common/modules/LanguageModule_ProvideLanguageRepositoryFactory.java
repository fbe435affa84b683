/*
 * Builds a LanguageRepository by passing shared preferences and two language lists from their
 * providers to LanguageModule.provideLanguageRepository. The private constructor leaves create as
 * the only way to obtain the factory. Each get call queries every provider again and goes through
 * the static method. That method can also be called directly with values already in hand, and it
 * rejects a null result instead of returning it.
 */
package alnera.ru.common.modules;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.ArrayList;

import alnera.ru.common.models.language.LanguageData;
import alnera.ru.common.repositories.language.LanguageRepository;

public final class LanguageModule_ProvideLanguageRepositoryFactory implements Factory<LanguageRepository> {
  private final LanguageModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ArrayList<LanguageData>> languagesProvider;

  /**
   * Has the same type as languagesProvider, so swapping the two arguments in create still compiles
   * but gives the repository the lists in the wrong roles.
   */
  private final Provider<ArrayList<LanguageData>> similarLanguagesProvider;

  private LanguageModule_ProvideLanguageRepositoryFactory(LanguageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ArrayList<LanguageData>> languagesProvider,
      Provider<ArrayList<LanguageData>> similarLanguagesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.languagesProvider = languagesProvider;
    this.similarLanguagesProvider = similarLanguagesProvider;
  }

  @Override
  public LanguageRepository get() {
    // Java evaluates arguments left to right, so the preferences provider is queried before the
    // languages provider and then the similar-languages provider.
    return provideLanguageRepository(module, sharedPreferencesProvider.get(), languagesProvider.get(), similarLanguagesProvider.get());
  }

  public static LanguageModule_ProvideLanguageRepositoryFactory create(LanguageModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ArrayList<LanguageData>> languagesProvider,
      Provider<ArrayList<LanguageData>> similarLanguagesProvider) {
    return new LanguageModule_ProvideLanguageRepositoryFactory(module, sharedPreferencesProvider, languagesProvider, similarLanguagesProvider);
  }

  public static LanguageRepository provideLanguageRepository(LanguageModule instance,
      SharedPreferences sharedPreferences, ArrayList<LanguageData> languages,
      ArrayList<LanguageData> similarLanguages) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideLanguageRepository(sharedPreferences, languages, similarLanguages));
  }
}
