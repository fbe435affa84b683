/*
 * Supplies ApiClientConfig instances by calling ApiModule.provideApiClientConfig with a Context
 * and a webview-availability flag, each pulled from its own provider. get() reads both providers
 * on every call and hands the values to the static provideApiClientConfig. Callers that already
 * hold ready values can call that static method directly. If the module returns null, Dagger's
 * Preconditions check throws an exception instead of returning it.
 */
package tv.alnera.stb.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.api.models.ApiClientConfig;

public final class ApiModule_ProvideApiClientConfigFactory implements Factory<ApiClientConfig> {
  private final ApiModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Boolean> isWebViewAvailableProvider;

  private ApiModule_ProvideApiClientConfigFactory(ApiModule module,
      Provider<Context> contextProvider, Provider<Boolean> isWebViewAvailableProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.isWebViewAvailableProvider = isWebViewAvailableProvider;
  }

  @Override
  public ApiClientConfig get() {
    // The Boolean from the provider is unboxed into the primitive parameter here.
    return provideApiClientConfig(module, contextProvider.get(), isWebViewAvailableProvider.get());
  }

  public static ApiModule_ProvideApiClientConfigFactory create(ApiModule module,
      Provider<Context> contextProvider, Provider<Boolean> isWebViewAvailableProvider) {
    return new ApiModule_ProvideApiClientConfigFactory(module, contextProvider, isWebViewAvailableProvider);
  }

  public static ApiClientConfig provideApiClientConfig(ApiModule instance, Context context,
      boolean isWebViewAvailable) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiClientConfig(context, isWebViewAvailable));
  }
}
