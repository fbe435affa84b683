/*
 * Builds ApiClient objects from ApiModule, using an ApiClientConfig and a main domain string that
 * are read from providers on each get() call. The config input has the type produced by
 * ApiModule_ProvideApiClientConfigFactory, so when the two are chained, a config is built before
 * the client. The static provideApiClient does the same work for callers that already hold the
 * values, and it throws if the module returns null.
 */
package tv.alnera.stb.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.api.ApiClient;
import alnera.ru.api.models.ApiClientConfig;

public final class ApiModule_ProvideApiClientFactory implements Factory<ApiClient> {
  private final ApiModule module;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<String> mainDomainProvider;

  private ApiModule_ProvideApiClientFactory(ApiModule module,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<String> mainDomainProvider) {
    this.module = module;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.mainDomainProvider = mainDomainProvider;
  }

  @Override
  public ApiClient get() {
    return provideApiClient(module, apiClientConfigProvider.get(), mainDomainProvider.get());
  }

  public static ApiModule_ProvideApiClientFactory create(ApiModule module,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<String> mainDomainProvider) {
    return new ApiModule_ProvideApiClientFactory(module, apiClientConfigProvider, mainDomainProvider);
  }

  public static ApiClient provideApiClient(ApiModule instance, ApiClientConfig apiClientConfig,
      String mainDomain) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiClient(apiClientConfig, mainDomain));
  }
}
