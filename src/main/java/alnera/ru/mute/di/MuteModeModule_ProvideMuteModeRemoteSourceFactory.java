/*
 * Supplies MuteModeRemoteSource for Dagger by passing a MuteModeService, an ApiClientConfig and an
 * installTs value from three providers to the module's provideMuteModeRemoteSource. Each get()
 * call resolves all three providers again and rejects a null result from the module.
 */
package alnera.ru.mute.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.api.models.ApiClientConfig;
import alnera.ru.api.request.mute.MuteModeService;
import alnera.ru.mute.repository.source.MuteModeRemoteSource;

public final class MuteModeModule_ProvideMuteModeRemoteSourceFactory implements Factory<MuteModeRemoteSource> {
  private final MuteModeModule module;

  private final Provider<MuteModeService> muteModeServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  /**
   * This boxed Long provider feeds a primitive long parameter, and get() unboxes it. A null from
   * this provider therefore ends in a NullPointerException before the module is called.
   */
  private final Provider<Long> installTsProvider;

  private MuteModeModule_ProvideMuteModeRemoteSourceFactory(MuteModeModule module,
      Provider<MuteModeService> muteModeServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<Long> installTsProvider) {
    this.module = module;
    this.muteModeServiceProvider = muteModeServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.installTsProvider = installTsProvider;
  }

  @Override
  public MuteModeRemoteSource get() {
    return provideMuteModeRemoteSource(module, muteModeServiceProvider.get(), apiClientConfigProvider.get(), installTsProvider.get());
  }

  public static MuteModeModule_ProvideMuteModeRemoteSourceFactory create(MuteModeModule module,
      Provider<MuteModeService> muteModeServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<Long> installTsProvider) {
    return new MuteModeModule_ProvideMuteModeRemoteSourceFactory(module, muteModeServiceProvider, apiClientConfigProvider, installTsProvider);
  }

  /**
   * Being static, it can be called with plain values instead of providers. A null return from the
   * module throws via checkNotNullFromProvides.
   */
  public static MuteModeRemoteSource provideMuteModeRemoteSource(MuteModeModule instance,
      MuteModeService service, ApiClientConfig config, long installTs) {
    return Preconditions.checkNotNullFromProvides(instance.provideMuteModeRemoteSource(service, config, installTs));
  }
}
