/*
 * Supplies the user time zone as an Integer by calling the module's provideUserTimeZone, which
 * needs no Context.
 */
package tv.alnera.stb.ads.di;

import dagger.internal.Factory;

public final class AdsModule_ProvideUserTimeZoneFactory implements Factory<Integer> {
  private final AdsModule module;

  private AdsModule_ProvideUserTimeZoneFactory(AdsModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return provideUserTimeZone(module);
  }

  public static AdsModule_ProvideUserTimeZoneFactory create(AdsModule module) {
    return new AdsModule_ProvideUserTimeZoneFactory(module);
  }

  public static int provideUserTimeZone(AdsModule instance) {
    // An int return needs no null check, and get() boxes it to an Integer.
    return instance.provideUserTimeZone();
  }
}
