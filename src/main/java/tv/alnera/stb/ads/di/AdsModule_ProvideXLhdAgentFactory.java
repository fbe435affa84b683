/*
 * Supplies the xLhdAgent String. Every get() pulls a Context from its provider and passes it to
 * the module's provideXLhdAgent.
 */
package tv.alnera.stb.ads.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AdsModule_ProvideXLhdAgentFactory implements Factory<String> {
  private final AdsModule module;

  private final Provider<Context> contextProvider;

  private AdsModule_ProvideXLhdAgentFactory(AdsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideXLhdAgent(module, contextProvider.get());
  }

  public static AdsModule_ProvideXLhdAgentFactory create(AdsModule module,
      Provider<Context> contextProvider) {
    return new AdsModule_ProvideXLhdAgentFactory(module, contextProvider);
  }

  public static String provideXLhdAgent(AdsModule instance, Context context) {
    // A null from the module stops here as a NullPointerException instead of being returned from
    // get().
    return Preconditions.checkNotNullFromProvides(instance.provideXLhdAgent(context));
  }
}
