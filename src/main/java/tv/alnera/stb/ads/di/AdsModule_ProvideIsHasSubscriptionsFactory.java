/*
 * Supplies the has-subscriptions flag. Each get() passes a Context from the provider to the
 * module's provideIsHasSubscriptions.
 */
package tv.alnera.stb.ads.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdsModule_ProvideIsHasSubscriptionsFactory implements Factory<Boolean> {
  private final AdsModule module;

  private final Provider<Context> contextProvider;

  private AdsModule_ProvideIsHasSubscriptionsFactory(AdsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    // The primitive boolean from the static helper is autoboxed to Boolean to satisfy
    // Factory<Boolean>.
    return provideIsHasSubscriptions(module, contextProvider.get());
  }

  public static AdsModule_ProvideIsHasSubscriptionsFactory create(AdsModule module,
      Provider<Context> contextProvider) {
    return new AdsModule_ProvideIsHasSubscriptionsFactory(module, contextProvider);
  }

  public static boolean provideIsHasSubscriptions(AdsModule instance, Context context) {
    // No null check is needed because a primitive boolean cannot be null.
    return instance.provideIsHasSubscriptions(context);
  }
}
