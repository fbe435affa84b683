/*
 * Hands out the EpgLocalSource.Strategy chosen by EpgModule.provideEpgLocalSourceStrategy, a
 * method that needs no inputs. Each get() call asks the module again, and Dagger's Preconditions
 * check turns a null strategy into an exception.
 */
package tv.alnera.stb.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import alnera.ru.epg.repository.sources.EpgLocalSource;

public final class EpgModule_ProvideEpgLocalSourceStrategyFactory implements Factory<EpgLocalSource.Strategy> {
  private final EpgModule module;

  private EpgModule_ProvideEpgLocalSourceStrategyFactory(EpgModule module) {
    this.module = module;
  }

  @Override
  public EpgLocalSource.Strategy get() {
    return provideEpgLocalSourceStrategy(module);
  }

  public static EpgModule_ProvideEpgLocalSourceStrategyFactory create(EpgModule module) {
    return new EpgModule_ProvideEpgLocalSourceStrategyFactory(module);
  }

  public static EpgLocalSource.Strategy provideEpgLocalSourceStrategy(EpgModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEpgLocalSourceStrategy());
  }
}
