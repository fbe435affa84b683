/*
 * Constructs LanguageRepositoryImpl directly from shared preferences and two language lists,
 * calling its constructor rather than a module method. create stores the three providers. Each get
 * call queries them left to right and passes the values to newInstance. No null check wraps the
 * result, since a constructor cannot return null.
 */
package alnera.ru.common.repositories.language;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.ArrayList;

import alnera.ru.common.models.language.LanguageData;

public final class LanguageRepositoryImpl_Factory implements Factory<LanguageRepositoryImpl> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<ArrayList<LanguageData>> languagesProvider;

  /**
   * Shares its type with languagesProvider, so only the argument position decides which list
   * becomes the similar-languages list. A mix-up here is not caught at compile time.
   */
  private final Provider<ArrayList<LanguageData>> similarLanguagesProvider;

  private LanguageRepositoryImpl_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ArrayList<LanguageData>> languagesProvider,
      Provider<ArrayList<LanguageData>> similarLanguagesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.languagesProvider = languagesProvider;
    this.similarLanguagesProvider = similarLanguagesProvider;
  }

  @Override
  public LanguageRepositoryImpl get() {
    return newInstance(sharedPreferencesProvider.get(), languagesProvider.get(), similarLanguagesProvider.get());
  }

  public static LanguageRepositoryImpl_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<ArrayList<LanguageData>> languagesProvider,
      Provider<ArrayList<LanguageData>> similarLanguagesProvider) {
    return new LanguageRepositoryImpl_Factory(sharedPreferencesProvider, languagesProvider, similarLanguagesProvider);
  }

  /**
   * Takes its arguments in the same order as the LanguageRepositoryImpl constructor.
   */
  public static LanguageRepositoryImpl newInstance(SharedPreferences sharedPreferences,
      ArrayList<LanguageData> languages, ArrayList<LanguageData> similarLanguages) {
    return new LanguageRepositoryImpl(sharedPreferences, languages, similarLanguages);
  }
}
