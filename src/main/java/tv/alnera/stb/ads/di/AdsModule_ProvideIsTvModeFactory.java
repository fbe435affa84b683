/*
 * Supplies the TV-mode flag. Each get() fetches a Context, asks the module's provideIsTvMode, and
 * returns the answer boxed as a Boolean.
 */
package tv.alnera.stb.ads.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdsModule_ProvideIsTvModeFactory implements Factory<Boolean> {
  private final AdsModule module;

  private final Provider<Context> contextProvider;

  private AdsModule_ProvideIsTvModeFactory(AdsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    return provideIsTvMode(module, contextProvider.get());
  }

  public static AdsModule_ProvideIsTvModeFactory create(AdsModule module,
      Provider<Context> contextProvider) {
    return new AdsModule_ProvideIsTvModeFactory(module, contextProvider);
  }

  public static boolean provideIsTvMode(AdsModule instance, Context context) {
    // The result is a primitive boolean, so unlike the String factories there is no null check.
    return instance.provideIsTvMode(context);
  }
}
