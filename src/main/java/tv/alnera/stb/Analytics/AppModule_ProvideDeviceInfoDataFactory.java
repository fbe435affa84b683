/*
 * Supplies device info data: each get() fetches a Context from the provider and calls the module's
 * provideDeviceInfoData through the static method below. A null result is rejected with a
 * NullPointerException instead of being returned.
 */
package tv.alnera.stb.Analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import tv.alnera.limemetrica.ownMetrica.models.MetricaDeviceInfoData;

public final class AppModule_ProvideDeviceInfoDataFactory implements Factory<MetricaDeviceInfoData> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * The constructor is private, so create() is the only way to get an instance, and it stores both
   * arguments unchanged.
   */
  private AppModule_ProvideDeviceInfoDataFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MetricaDeviceInfoData get() {
    return provideDeviceInfoData(module, contextProvider.get());
  }

  public static AppModule_ProvideDeviceInfoDataFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideDeviceInfoDataFactory(module, contextProvider);
  }

  public static MetricaDeviceInfoData provideDeviceInfoData(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceInfoData(context));
  }
}
