/*
 * Supplies an AdsModule to the dependency graph by delegating to EpgModule.provideAdsModuleV2 with
 * an ApiClientConfig and a main-domain string, each taken from its own provider. The instance
 * method get resolves both providers when it is called. The static provideAdsModuleV2 takes values
 * that are already resolved. Both routes reject a null result.
 */
package alnera.ru.epg.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.api.models.ApiClientConfig;

import tv.alnera.adsmodule.AdsModule;

public final class EpgModule_ProvideAdsModuleV2Factory implements Factory<AdsModule> {
  private final EpgModule module;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<String> mainDomainProvider;

  private EpgModule_ProvideAdsModuleV2Factory(EpgModule module,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<String> mainDomainProvider) {
    this.module = module;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.mainDomainProvider = mainDomainProvider;
  }

  /**
   * Each call fetches fresh values from both providers and invokes the module method again.
   * Nothing is cached here, so any single-instance behaviour must come from the providers or from
   * a wrapping scope.
   */
  @Override
  public AdsModule get() {
    return Preconditions.checkNotNullFromProvides(
        module.provideAdsModuleV2(
            apiClientConfigProvider.get(),
            mainDomainProvider.get()));
  }

  public static EpgModule_ProvideAdsModuleV2Factory create(EpgModule module,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<String> mainDomainProvider) {
    return new EpgModule_ProvideAdsModuleV2Factory(module, apiClientConfigProvider, mainDomainProvider);
  }

  /**
   * Proxies {@link EpgModule#provideAdsModuleV2(ApiClientConfig, String)}.
   */
  public static AdsModule provideAdsModuleV2(EpgModule instance,
      ApiClientConfig apiClientConfig, String mainDomain) {
    return Preconditions.checkNotNullFromProvides(instance.provideAdsModuleV2(apiClientConfig, mainDomain));
  }
}
