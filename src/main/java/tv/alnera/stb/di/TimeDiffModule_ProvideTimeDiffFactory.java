/*
 * Produces the Flow<Long> time difference stream by calling TimeDiffModule.provideTimeDiff with a
 * Context read from its provider on every get() call. The same Flow<Long> type is the timeDiff
 * input of ConfigModule_ProvideConfigRepositoryFactory. A null flow from the module causes an
 * exception in the Preconditions check.
 */
package tv.alnera.stb.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.Flow;

public final class TimeDiffModule_ProvideTimeDiffFactory implements Factory<Flow<Long>> {
  private final TimeDiffModule module;

  private final Provider<Context> contextProvider;

  private TimeDiffModule_ProvideTimeDiffFactory(TimeDiffModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Flow<Long> get() {
    return provideTimeDiff(module, contextProvider.get());
  }

  public static TimeDiffModule_ProvideTimeDiffFactory create(TimeDiffModule module,
      Provider<Context> contextProvider) {
    return new TimeDiffModule_ProvideTimeDiffFactory(module, contextProvider);
  }

  public static Flow<Long> provideTimeDiff(TimeDiffModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideTimeDiff(context));
  }
}
