/*
 * Supplies the ads language String straight from the module. Unlike the label and button factories
 * it needs no Context, so create() takes only the module.
 */
package tv.alnera.stb.ads.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdsModule_ProvideAdsLanguageFactory implements Factory<String> {
  private final AdsModule module;

  private AdsModule_ProvideAdsLanguageFactory(AdsModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideAdsLanguage(module);
  }

  public static AdsModule_ProvideAdsLanguageFactory create(AdsModule module) {
    return new AdsModule_ProvideAdsLanguageFactory(module);
  }

  public static String provideAdsLanguage(AdsModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAdsLanguage());
  }
}
