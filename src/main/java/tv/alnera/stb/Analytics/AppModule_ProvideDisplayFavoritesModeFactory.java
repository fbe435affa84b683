/*
 * Supplies the favourites display mode by calling the module's provideDisplayFavoritesMode on each
 * get(), with no Context involved.
 */
package tv.alnera.stb.Analytics;

import dagger.internal.Factory;

import alnera.ru.common.models.enums.DisplayFavouritesMode;

public final class AppModule_ProvideDisplayFavoritesModeFactory implements Factory<DisplayFavouritesMode> {
  private final AppModule module;

  private AppModule_ProvideDisplayFavoritesModeFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public DisplayFavouritesMode get() {
    return provideDisplayFavoritesMode(module);
  }

  public static AppModule_ProvideDisplayFavoritesModeFactory create(AppModule module) {
    return new AppModule_ProvideDisplayFavoritesModeFactory(module);
  }

  /**
   * Unlike the other factories here, this one passes the result through without a null check, so
   * get() returns null whenever the module does.
   */
  public static DisplayFavouritesMode provideDisplayFavoritesMode(AppModule instance) {
    return instance.provideDisplayFavoritesMode();
  }
}
