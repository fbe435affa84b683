/*
 * Builds PresetsRepositoryImpl objects for Dagger from a SharedPreferences provider and a
 * DisplayFavouritesMode provider. It calls the constructor directly rather than going through a
 * module method. Each get reads both providers and constructs a new instance. No null check is
 * done on the result, because a Java constructor cannot return null.
 */
package alnera.ru.presets;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.models.enums.DisplayFavouritesMode;

public final class PresetsRepositoryImpl_Factory implements Factory<PresetsRepositoryImpl> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<DisplayFavouritesMode> defaultDisplayFavoritesModeProvider;

  private PresetsRepositoryImpl_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DisplayFavouritesMode> defaultDisplayFavoritesModeProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.defaultDisplayFavoritesModeProvider = defaultDisplayFavoritesModeProvider;
  }

  @Override
  public PresetsRepositoryImpl get() {
    return newInstance(sharedPreferencesProvider.get(), defaultDisplayFavoritesModeProvider.get());
  }

  public static PresetsRepositoryImpl_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DisplayFavouritesMode> defaultDisplayFavoritesModeProvider) {
    return new PresetsRepositoryImpl_Factory(sharedPreferencesProvider, defaultDisplayFavoritesModeProvider);
  }

  public static PresetsRepositoryImpl newInstance(SharedPreferences sharedPreferences,
      DisplayFavouritesMode defaultDisplayFavoritesMode) {
    // newInstance is static, so the repository can be built from plain values without creating a
    // factory or any providers.
    return new PresetsRepositoryImpl(sharedPreferences, defaultDisplayFavoritesMode);
  }
}
