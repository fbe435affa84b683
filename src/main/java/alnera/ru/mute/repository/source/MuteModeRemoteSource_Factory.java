/*
 * Builds MuteModeRemoteSource objects for Dagger from three providers: the MuteModeService, the
 * ApiClientConfig and a Long from installTsProvider. Each get reads all three providers in that
 * order and hands the values to newInstance, which calls the constructor and returns a new
 * instance every time.
 */
package alnera.ru.mute.repository.source;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.api.models.ApiClientConfig;
import alnera.ru.api.request.mute.MuteModeService;

public final class MuteModeRemoteSource_Factory implements Factory<MuteModeRemoteSource> {
  private final Provider<MuteModeService> muteModeServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<Long> installTsProvider;

  private MuteModeRemoteSource_Factory(Provider<MuteModeService> muteModeServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<Long> installTsProvider) {
    this.muteModeServiceProvider = muteModeServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.installTsProvider = installTsProvider;
  }

  @Override
  public MuteModeRemoteSource get() {
    // installTsProvider yields a boxed Long that is unboxed into newInstance's long parameter, so
    // a null from that provider throws NullPointerException here.
    return newInstance(muteModeServiceProvider.get(), apiClientConfigProvider.get(), installTsProvider.get());
  }

  public static MuteModeRemoteSource_Factory create(
      Provider<MuteModeService> muteModeServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<Long> installTsProvider) {
    return new MuteModeRemoteSource_Factory(muteModeServiceProvider, apiClientConfigProvider, installTsProvider);
  }

  public static MuteModeRemoteSource newInstance(MuteModeService muteModeService,
      ApiClientConfig apiClientConfig, long installTs) {
    return new MuteModeRemoteSource(muteModeService, apiClientConfig, installTs);
  }
}
