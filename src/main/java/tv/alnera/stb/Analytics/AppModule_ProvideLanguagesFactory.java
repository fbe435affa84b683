/*
 * Supplies the language list by calling the module's provideLanguages without a Context. A null
 * list becomes a NullPointerException through checkNotNullFromProvides.
 */
package tv.alnera.stb.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import alnera.ru.common.models.language.LanguageData;

public final class AppModule_ProvideLanguagesFactory implements Factory<ArrayList<LanguageData>> {
  private final AppModule module;

  private AppModule_ProvideLanguagesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ArrayList<LanguageData> get() {
    return provideLanguages(module);
  }

  public static AppModule_ProvideLanguagesFactory create(AppModule module) {
    return new AppModule_ProvideLanguagesFactory(module);
  }

  /**
   * Returns the module's list as it is, and this method makes no copy of it.
   */
  public static ArrayList<LanguageData> provideLanguages(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLanguages());
  }
}
