/*
 * Returns the TimeStrategy from EpgModule.provideEpgTimeStrategy, which takes no arguments. The
 * module is called anew on each get(), and a null result throws instead of being passed on.
 */
package tv.alnera.stb.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alnera.ru.common.utils.TimeUtil.TimeStrategy;

public final class EpgModule_ProvideEpgTimeStrategyFactory implements Factory<TimeStrategy> {
  private final EpgModule module;

  private EpgModule_ProvideEpgTimeStrategyFactory(EpgModule module) {
    this.module = module;
  }

  @Override
  public TimeStrategy get() {
    return provideEpgTimeStrategy(module);
  }

  public static EpgModule_ProvideEpgTimeStrategyFactory create(EpgModule module) {
    return new EpgModule_ProvideEpgTimeStrategyFactory(module);
  }

  public static TimeStrategy provideEpgTimeStrategy(EpgModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEpgTimeStrategy());
  }
}
