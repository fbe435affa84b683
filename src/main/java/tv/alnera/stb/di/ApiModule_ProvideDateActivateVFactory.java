/*
 * Obtains a long value from ApiModule.provideDateActivateV, using a Context taken from its
 * provider on every get() call. The module returns a primitive long, so there is no null check
 * here, and get() boxes the value into a Long.
 */
package tv.alnera.stb.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ApiModule_ProvideDateActivateVFactory implements Factory<Long> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  private ApiModule_ProvideDateActivateVFactory(ApiModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Long get() {
    return provideDateActivateV(module, contextProvider.get());
  }

  public static ApiModule_ProvideDateActivateVFactory create(ApiModule module,
      Provider<Context> contextProvider) {
    return new ApiModule_ProvideDateActivateVFactory(module, contextProvider);
  }

  /**
   * Static entry point that skips the provider, for callers already holding a Context.
   */
  public static long provideDateActivateV(ApiModule instance, Context context) {
    return instance.provideDateActivateV(context);
  }
}
