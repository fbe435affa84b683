/*
 * Supplies an EpgService by passing an ApiClient to EpgModule.provideEpgService; the client is
 * resolved from its provider at each get call. The static provideEpgService does the same for a
 * client already in hand.
 */
package alnera.ru.epg.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.api.ApiClient;
import alnera.ru.api.request.epg.EpgService;

public final class EpgModule_ProvideEpgServiceFactory implements Factory<EpgService> {
  private final EpgModule module;

  private final Provider<ApiClient> apiClientProvider;

  private EpgModule_ProvideEpgServiceFactory(EpgModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public EpgService get() {
    // A null service from the module is rejected here with NullPointerException rather than handed
    // to dependents.
    return Preconditions.checkNotNullFromProvides(
        module.provideEpgService(
            apiClientProvider.get()));
  }

  /**
   * This is the only entry point for building the factory, because the constructor is private.
   */
  public static EpgModule_ProvideEpgServiceFactory create(EpgModule module,
      Provider<ApiClient> apiClientProvider) {
    return new EpgModule_ProvideEpgServiceFactory(module, apiClientProvider);
  }

  /**
   * Proxies {@link EpgModule#provideEpgService(ApiClient)}.
   */
  public static EpgService provideEpgService(EpgModule instance, ApiClient apiClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideEpgService(apiClient));
  }
}
