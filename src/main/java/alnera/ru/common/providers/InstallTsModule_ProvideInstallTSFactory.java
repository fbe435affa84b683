/*
 * Produces the install timestamp by passing a Context from its provider to
 * InstallTsModule.provideInstallTS. The Factory interface needs a Long, so get boxes the primitive
 * long that the static method returns.
 */
package alnera.ru.common.providers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * A {@link Factory} for creating the {@code Long} instance provided by
 * {@link InstallTsModule#provideInstallTS(Context)}.
 */
public final class InstallTsModule_ProvideInstallTSFactory implements Factory<Long> {
  private final InstallTsModule module;

  private final Provider<Context> contextProvider;

  private InstallTsModule_ProvideInstallTSFactory(InstallTsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Long get() {
    return provideInstallTS(module, contextProvider.get());
  }

  public static InstallTsModule_ProvideInstallTSFactory create(InstallTsModule module,
      Provider<Context> contextProvider) {
    return new InstallTsModule_ProvideInstallTSFactory(module, contextProvider);
  }

  /**
   * The module method returns a primitive long, so no null check is needed. Every call asks the
   * module again rather than reusing an earlier value.
   */
  public static long provideInstallTS(InstallTsModule instance, Context context) {
    return instance.provideInstallTS(context);
  }
}
