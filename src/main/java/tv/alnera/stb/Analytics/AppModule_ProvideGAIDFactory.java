/*
 * Supplies the string from the module's provideGAID: get() takes a Context from the provider on
 * each call and passes it to the static provideGAID, which throws NullPointerException if the
 * module returns null.
 */
package tv.alnera.stb.Analytics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideGAIDFactory implements Factory<String> {
  private final AppModule module;

  /**
   * Queried on every get(), so the Context is fetched when the value is needed rather than at
   * construction.
   */
  private final Provider<Context> contextProvider;

  private AppModule_ProvideGAIDFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideGAID(module, contextProvider.get());
  }

  public static AppModule_ProvideGAIDFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideGAIDFactory(module, contextProvider);
  }

  public static String provideGAID(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideGAID(context));
  }
}
