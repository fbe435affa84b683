/*
 * Supplies the session id string by calling the module's provideSessionId on each get(), and
 * throws NullPointerException if it returns null.
 */
package tv.alnera.stb.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSessionIdFactory implements Factory<String> {
  private final AppModule module;

  private AppModule_ProvideSessionIdFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideSessionId(module);
  }

  public static AppModule_ProvideSessionIdFactory create(AppModule module) {
    return new AppModule_ProvideSessionIdFactory(module);
  }

  /**
   * Needs no Context, so the result depends on the module alone.
   */
  public static String provideSessionId(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionId());
  }
}
