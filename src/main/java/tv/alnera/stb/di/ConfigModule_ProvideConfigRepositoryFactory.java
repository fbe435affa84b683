/*
 * Creates a ConfigRepository through ConfigModule.provideConfigRepository, feeding it a Context
 * and a Flow<Long> time difference taken from two providers. The Flow<Long> input has the same
 * type as the output of TimeDiffModule_ProvideTimeDiffFactory. get() resolves both inputs on every
 * call before invoking the static provideConfigRepository, which rejects a null repository with an
 * exception.
 */
package tv.alnera.stb.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.Flow;

import alnera.ru.common.repositories.ConfigRepository;

public final class ConfigModule_ProvideConfigRepositoryFactory implements Factory<ConfigRepository> {
  private final ConfigModule module;

  private final Provider<Context> contextProvider;

  /**
   * Provider of the time difference stream, which is passed unchanged to the module.
   */
  private final Provider<Flow<Long>> timeDiffProvider;

  private ConfigModule_ProvideConfigRepositoryFactory(ConfigModule module,
      Provider<Context> contextProvider, Provider<Flow<Long>> timeDiffProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.timeDiffProvider = timeDiffProvider;
  }

  @Override
  public ConfigRepository get() {
    return provideConfigRepository(module, contextProvider.get(), timeDiffProvider.get());
  }

  public static ConfigModule_ProvideConfigRepositoryFactory create(ConfigModule module,
      Provider<Context> contextProvider, Provider<Flow<Long>> timeDiffProvider) {
    return new ConfigModule_ProvideConfigRepositoryFactory(module, contextProvider, timeDiffProvider);
  }

  public static ConfigRepository provideConfigRepository(ConfigModule instance, Context context,
      Flow<Long> timeDiff) {
    return Preconditions.checkNotNullFromProvides(instance.provideConfigRepository(context, timeDiff));
  }
}
