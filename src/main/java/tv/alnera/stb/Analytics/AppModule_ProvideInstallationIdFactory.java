/*
 * Supplies the installation id string: get() fetches a Context, calls the module's
 * provideInstallationId through the static method, and turns a null result into a
 * NullPointerException, so consumers can rely on a non-null value.
 */
package tv.alnera.stb.Analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideInstallationIdFactory implements Factory<String> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private AppModule_ProvideInstallationIdFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideInstallationId(module, contextProvider.get());
  }

  public static AppModule_ProvideInstallationIdFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideInstallationIdFactory(module, contextProvider);
  }

  /**
   * Each call reaches the module again, and this class keeps no copy of the id.
   */
  public static String provideInstallationId(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideInstallationId(context));
  }
}
