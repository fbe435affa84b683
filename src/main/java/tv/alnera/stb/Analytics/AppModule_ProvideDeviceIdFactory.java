/*
 * Supplies the device id string: get() takes a Context from the provider and hands it, with the
 * module, to provideDeviceId, which calls the module's provideDeviceId and rejects a null result
 * with a NullPointerException.
 */
package tv.alnera.stb.Analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideDeviceIdFactory implements Factory<String> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private AppModule_ProvideDeviceIdFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideDeviceId(module, contextProvider.get());
  }

  public static AppModule_ProvideDeviceIdFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideDeviceIdFactory(module, contextProvider);
  }

  /**
   * Static so that code holding a module and a Context can get the value without a factory
   * instance.
   */
  public static String provideDeviceId(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceId(context));
  }
}
