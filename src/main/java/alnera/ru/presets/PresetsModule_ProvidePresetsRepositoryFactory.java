/*
 * Supplies a PresetsRepository to Dagger by delegating to PresetsModule.providePresetsRepository.
 * The SharedPreferences and the default DisplayFavouritesMode come from two providers. Each get
 * reads both providers and passes them, with the stored module instance, through the static
 * providePresetsRepository. That static method also rejects a null result. The module object given
 * to create is the one whose method runs, so any state it holds affects every repository built
 * here.
 */
package alnera.ru.presets;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.models.enums.DisplayFavouritesMode;
import alnera.ru.common.repositories.presets.PresetsRepository;

public final class PresetsModule_ProvidePresetsRepositoryFactory implements Factory<PresetsRepository> {
  private final PresetsModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<DisplayFavouritesMode> defaultDisplayFavoritesModeProvider;

  private PresetsModule_ProvidePresetsRepositoryFactory(PresetsModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DisplayFavouritesMode> defaultDisplayFavoritesModeProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.defaultDisplayFavoritesModeProvider = defaultDisplayFavoritesModeProvider;
  }

  @Override
  public PresetsRepository get() {
    // Nothing is cached at this level: every get calls the module method again, so whether callers
    // share one repository is up to that method and the providers.
    return providePresetsRepository(module, sharedPreferencesProvider.get(), defaultDisplayFavoritesModeProvider.get());
  }

  public static PresetsModule_ProvidePresetsRepositoryFactory create(PresetsModule module,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DisplayFavouritesMode> defaultDisplayFavoritesModeProvider) {
    return new PresetsModule_ProvidePresetsRepositoryFactory(module, sharedPreferencesProvider, defaultDisplayFavoritesModeProvider);
  }

  public static PresetsRepository providePresetsRepository(PresetsModule instance,
      SharedPreferences sharedPreferences, DisplayFavouritesMode defaultDisplayFavoritesMode) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // get never hands null to the code that asked for a PresetsRepository.
    return Preconditions.checkNotNullFromProvides(instance.providePresetsRepository(sharedPreferences, defaultDisplayFavoritesMode));
  }
}
