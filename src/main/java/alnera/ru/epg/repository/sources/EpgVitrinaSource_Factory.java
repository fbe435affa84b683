/*
 * Creates an EpgVitrinaSource around an AdsModule taken from a provider. Each get call resolves
 * the provider and constructs a new source through newInstance, which callers that already hold an
 * AdsModule can use directly.
 */
package alnera.ru.epg.repository.sources;

import dagger.internal.Factory;
import dagger.internal.Provider;

import tv.alnera.adsmodule.AdsModule;

public final class EpgVitrinaSource_Factory implements Factory<EpgVitrinaSource> {
  private final Provider<AdsModule> adsModuleProvider;

  private EpgVitrinaSource_Factory(Provider<AdsModule> adsModuleProvider) {
    this.adsModuleProvider = adsModuleProvider;
  }

  @Override
  public EpgVitrinaSource get() {
    return newInstance(adsModuleProvider.get())
        ;
  }

  public static EpgVitrinaSource_Factory create(Provider<AdsModule> adsModuleProvider) {
    return new EpgVitrinaSource_Factory(adsModuleProvider);
  }

  public static EpgVitrinaSource newInstance(AdsModule adsModule) {
    return new EpgVitrinaSource(adsModule);
  }
}
