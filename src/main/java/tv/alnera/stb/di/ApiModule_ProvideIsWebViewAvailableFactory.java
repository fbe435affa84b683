/*
 * Computes a boolean from ApiModule.provideIsWebViewAvailable for a Context drawn from its
 * provider, and re-evaluates it on every get() call. Because the module method returns a
 * primitive, no null check applies, and get() boxes the result into a Boolean.
 */
package tv.alnera.stb.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ApiModule_ProvideIsWebViewAvailableFactory implements Factory<Boolean> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  private ApiModule_ProvideIsWebViewAvailableFactory(ApiModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Boolean get() {
    return provideIsWebViewAvailable(module, contextProvider.get());
  }

  public static ApiModule_ProvideIsWebViewAvailableFactory create(ApiModule module,
      Provider<Context> contextProvider) {
    return new ApiModule_ProvideIsWebViewAvailableFactory(module, contextProvider);
  }

  /**
   * Usable directly with a Context, bypassing the provider.
   */
  public static boolean provideIsWebViewAvailable(ApiModule instance, Context context) {
    return instance.provideIsWebViewAvailable(context);
  }
}
