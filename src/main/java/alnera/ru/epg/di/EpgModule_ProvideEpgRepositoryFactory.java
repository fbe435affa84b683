/*
 * Builds the EpgRepository through EpgModule.provideEpgRepository, feeding it a local source, a
 * remote source, a ConfigRepository, a time strategy, a vitrina source and a muted flag, each
 * taken from its own provider. The method get resolves all six providers in argument order on
 * every call and rejects a null result. The static provideEpgRepository does the same for values
 * that are already resolved. The constructor is private, so create is the only way to build the
 * factory.
 */
package alnera.ru.epg.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.repositories.ConfigRepository;
import alnera.ru.common.repositories.EpgRepository;
import alnera.ru.common.utils.TimeUtil;
import alnera.ru.epg.repository.sources.EpgLocalSource;
import alnera.ru.epg.repository.sources.EpgVitrinaSource;
import alnera.ru.epg.repository.sources.remote.EpgRemoteSource;

public final class EpgModule_ProvideEpgRepositoryFactory implements Factory<EpgRepository> {
  private final EpgModule module;

  private final Provider<EpgLocalSource> epgLocalSourceProvider;

  private final Provider<EpgRemoteSource> epgRemoteSourceProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<TimeUtil.TimeStrategy> timeStrategyProvider;

  private final Provider<EpgVitrinaSource> vitrinaSourceProvider;

  /**
   * Its value is unboxed into the boolean parameter of provideEpgRepository, so a null from this
   * provider throws NullPointerException at the call in get.
   */
  private final Provider<Boolean> isMutedProvider;

  private EpgModule_ProvideEpgRepositoryFactory(EpgModule module,
      Provider<EpgLocalSource> epgLocalSourceProvider,
      Provider<EpgRemoteSource> epgRemoteSourceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<TimeUtil.TimeStrategy> timeStrategyProvider,
      Provider<EpgVitrinaSource> vitrinaSourceProvider, Provider<Boolean> isMutedProvider) {
    this.module = module;
    this.epgLocalSourceProvider = epgLocalSourceProvider;
    this.epgRemoteSourceProvider = epgRemoteSourceProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.timeStrategyProvider = timeStrategyProvider;
    this.vitrinaSourceProvider = vitrinaSourceProvider;
    this.isMutedProvider = isMutedProvider;
  }

  /**
   * The arguments follow the order of provideEpgRepository, with ConfigRepository before
   * TimeStrategy. The EpgRepositoryImpl constructor takes these two the other way round, so keep
   * each call site aligned with its own target signature when adding or moving parameters.
   */
  @Override
  public EpgRepository get() {
    return Preconditions.checkNotNullFromProvides(
        module.provideEpgRepository(
            epgLocalSourceProvider.get(),
            epgRemoteSourceProvider.get(),
            configRepositoryProvider.get(),
            timeStrategyProvider.get(),
            vitrinaSourceProvider.get(),
            isMutedProvider.get()));
  }

  /**
   * Takes providers rather than values, so nothing is resolved until get runs. The parameter order
   * here is the order the constructor and get rely on.
   */
  public static EpgModule_ProvideEpgRepositoryFactory create(EpgModule module,
      Provider<EpgLocalSource> epgLocalSourceProvider,
      Provider<EpgRemoteSource> epgRemoteSourceProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<TimeUtil.TimeStrategy> timeStrategyProvider,
      Provider<EpgVitrinaSource> vitrinaSourceProvider, Provider<Boolean> isMutedProvider) {
    return new EpgModule_ProvideEpgRepositoryFactory(module, epgLocalSourceProvider, epgRemoteSourceProvider, configRepositoryProvider, timeStrategyProvider, vitrinaSourceProvider, isMutedProvider);
  }

  /**
   * Proxies {@link EpgModule#provideEpgRepository(EpgLocalSource, EpgRemoteSource, ConfigRepository, TimeUtil.TimeStrategy, EpgVitrinaSource, boolean)}.
   */
  public static EpgRepository provideEpgRepository(EpgModule instance,
      EpgLocalSource epgLocalSource, EpgRemoteSource epgRemoteSource,
      ConfigRepository configRepository, TimeUtil.TimeStrategy timeStrategy,
      EpgVitrinaSource vitrinaSource, boolean isMuted) {
    return Preconditions.checkNotNullFromProvides(instance.provideEpgRepository(epgLocalSource, epgRemoteSource, configRepository, timeStrategy, vitrinaSource, isMuted));
  }
}
