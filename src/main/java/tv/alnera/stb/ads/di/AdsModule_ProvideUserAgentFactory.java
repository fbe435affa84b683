/*
 * Supplies the user agent String. Every get() hands a freshly provided Context to the module's
 * provideUserAgent.
 */
package tv.alnera.stb.ads.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AdsModule_ProvideUserAgentFactory implements Factory<String> {
  private final AdsModule module;

  private final Provider<Context> contextProvider;

  private AdsModule_ProvideUserAgentFactory(AdsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideUserAgent(module, contextProvider.get());
  }

  public static AdsModule_ProvideUserAgentFactory create(AdsModule module,
      Provider<Context> contextProvider) {
    return new AdsModule_ProvideUserAgentFactory(module, contextProvider);
  }

  public static String provideUserAgent(AdsModule instance, Context context) {
    // A null from the module is rejected with NullPointerException, so nothing injected with this
    // String receives null from it.
    return Preconditions.checkNotNullFromProvides(instance.provideUserAgent(context));
  }
}
