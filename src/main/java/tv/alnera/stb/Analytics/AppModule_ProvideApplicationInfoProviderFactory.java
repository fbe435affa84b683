/*
 * Supplies application info for dependency injection: get() takes a Context from the held provider
 * and passes it, with the held module, to the static provideApplicationInfoProvider, which calls
 * the module's method of the same name. Dagger's checkNotNullFromProvides turns a null result from
 * the module into a NullPointerException, so callers never receive null. Each call builds the
 * value again, and nothing is cached here.
 */
package tv.alnera.stb.Analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import tv.alnera.limemetrica.ownMetrica.models.MetricaApplicationInfoData;

public final class AppModule_ProvideApplicationInfoProviderFactory implements Factory<MetricaApplicationInfoData> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private AppModule_ProvideApplicationInfoProviderFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MetricaApplicationInfoData get() {
    return provideApplicationInfoProvider(module, contextProvider.get());
  }

  public static AppModule_ProvideApplicationInfoProviderFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideApplicationInfoProviderFactory(module, contextProvider);
  }

  public static MetricaApplicationInfoData provideApplicationInfoProvider(AppModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationInfoProvider(context));
  }
}
