/*
 * Supplies MuteModeService for Dagger: each get() takes an ApiClient from its provider and passes
 * it to the module's provideMuteModeService.
 */
package alnera.ru.mute.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.api.ApiClient;
import alnera.ru.api.request.mute.MuteModeService;

public final class MuteModeModule_ProvideMuteModeServiceFactory implements Factory<MuteModeService> {
  private final MuteModeModule module;

  private final Provider<ApiClient> apiClientProvider;

  private MuteModeModule_ProvideMuteModeServiceFactory(MuteModeModule module,
      Provider<ApiClient> apiClientProvider) {
    this.module = module;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public MuteModeService get() {
    return provideMuteModeService(module, apiClientProvider.get());
  }

  public static MuteModeModule_ProvideMuteModeServiceFactory create(MuteModeModule module,
      Provider<ApiClient> apiClientProvider) {
    return new MuteModeModule_ProvideMuteModeServiceFactory(module, apiClientProvider);
  }

  /**
   * checkNotNullFromProvides throws on a null result from the module rather than let a null
   * service be injected. get() delegates here, so both paths share that check.
   */
  public static MuteModeService provideMuteModeService(MuteModeModule instance,
      ApiClient apiClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideMuteModeService(apiClient));
  }
}
