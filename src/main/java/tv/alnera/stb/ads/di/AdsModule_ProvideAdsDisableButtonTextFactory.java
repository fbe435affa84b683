/*
 * Supplies the text for the ads disable button. Each get() fetches a Context from its provider and
 * hands it to the module's provideAdsDisableButtonText, and a null result is rejected.
 */
package tv.alnera.stb.ads.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AdsModule_ProvideAdsDisableButtonTextFactory implements Factory<String> {
  private final AdsModule module;

  private final Provider<Context> contextProvider;

  private AdsModule_ProvideAdsDisableButtonTextFactory(AdsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideAdsDisableButtonText(module, contextProvider.get());
  }

  public static AdsModule_ProvideAdsDisableButtonTextFactory create(AdsModule module,
      Provider<Context> contextProvider) {
    return new AdsModule_ProvideAdsDisableButtonTextFactory(module, contextProvider);
  }

  public static String provideAdsDisableButtonText(AdsModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // of get() never receive a null String.
    return Preconditions.checkNotNullFromProvides(instance.provideAdsDisableButtonText(context));
  }
}
