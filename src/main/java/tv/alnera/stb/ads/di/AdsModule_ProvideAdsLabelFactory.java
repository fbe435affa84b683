/*
 * Supplies the ads label String. Each get() takes a Context from the provider and asks the
 * module's provideAdsLabel for the text.
 */
package tv.alnera.stb.ads.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AdsModule_ProvideAdsLabelFactory implements Factory<String> {
  private final AdsModule module;

  private final Provider<Context> contextProvider;

  private AdsModule_ProvideAdsLabelFactory(AdsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideAdsLabel(module, contextProvider.get());
  }

  public static AdsModule_ProvideAdsLabelFactory create(AdsModule module,
      Provider<Context> contextProvider) {
    return new AdsModule_ProvideAdsLabelFactory(module, contextProvider);
  }

  public static String provideAdsLabel(AdsModule instance, Context context) {
    // A null from the module fails here with NullPointerException rather than reaching whatever is
    // injected with this value.
    return Preconditions.checkNotNullFromProvides(instance.provideAdsLabel(context));
  }
}
