/*
 * Supplies the similar-languages list by calling the module's provideSimilarLanguages with no
 * Context. A null list is rejected with a NullPointerException.
 */
package tv.alnera.stb.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import alnera.ru.common.models.language.LanguageData;

public final class AppModule_ProvideSimilarLanguagesFactory implements Factory<ArrayList<LanguageData>> {
  private final AppModule module;

  private AppModule_ProvideSimilarLanguagesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ArrayList<LanguageData> get() {
    return provideSimilarLanguages(module);
  }

  public static AppModule_ProvideSimilarLanguagesFactory create(AppModule module) {
    return new AppModule_ProvideSimilarLanguagesFactory(module);
  }

  /**
   * Each call asks the module again and returns its list without copying it.
   */
  public static ArrayList<LanguageData> provideSimilarLanguages(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSimilarLanguages());
  }
}
