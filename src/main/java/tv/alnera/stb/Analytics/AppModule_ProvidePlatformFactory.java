/*
 * Supplies the platform string: get() takes a Context from the provider, calls the module's
 * providePlatform through the static method, and throws NullPointerException if the module returns
 * null.
 */
package tv.alnera.stb.Analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidePlatformFactory implements Factory<String> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Both arguments are kept as given, and create() is the only public route to this constructor.
   */
  private AppModule_ProvidePlatformFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return providePlatform(module, contextProvider.get());
  }

  public static AppModule_ProvidePlatformFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvidePlatformFactory(module, contextProvider);
  }

  public static String providePlatform(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providePlatform(context));
  }
}
