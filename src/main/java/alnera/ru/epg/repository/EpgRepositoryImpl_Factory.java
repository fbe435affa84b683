/*
 * Constructs EpgRepositoryImpl directly through its constructor, taking each of its six
 * dependencies from a provider. The method get resolves the providers in constructor order and
 * delegates to newInstance, which can also be called with ready values. Unlike the module-based
 * factories, the result is not passed through a null check, since a constructor call cannot yield
 * null.
 */
package alnera.ru.epg.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.ConfigRepository;
import alnera.ru.common.utils.TimeUtil;
import alnera.ru.epg.repository.sources.EpgLocalSource;
import alnera.ru.epg.repository.sources.EpgVitrinaSource;
import alnera.ru.epg.repository.sources.remote.EpgRemoteSource;

public final class EpgRepositoryImpl_Factory implements Factory<EpgRepositoryImpl> {
  private final Provider<EpgLocalSource> localSourceProvider;

  private final Provider<EpgRemoteSource> remoteSourceProvider;

  private final Provider<TimeUtil.TimeStrategy> timeStrategyProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<EpgVitrinaSource> vitrinaSourceProvider;

  /**
   * This value is unboxed when get passes it to the boolean parameter of newInstance, so this
   * provider must not return null or get throws NullPointerException.
   */
  private final Provider<Boolean> isMutedProvider;

  private EpgRepositoryImpl_Factory(Provider<EpgLocalSource> localSourceProvider,
      Provider<EpgRemoteSource> remoteSourceProvider, Provider<TimeUtil.TimeStrategy> timeStrategyProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<EpgVitrinaSource> vitrinaSourceProvider, Provider<Boolean> isMutedProvider) {
    this.localSourceProvider = localSourceProvider;
    this.remoteSourceProvider = remoteSourceProvider;
    this.timeStrategyProvider = timeStrategyProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.vitrinaSourceProvider = vitrinaSourceProvider;
    this.isMutedProvider = isMutedProvider;
  }

  /**
   * Providers are resolved left to right in constructor order, with TimeStrategy before
   * ConfigRepository. That is the reverse of the order EpgModule.provideEpgRepository uses for
   * those two, so each call must be kept aligned with its own target.
   */
  @Override
  public EpgRepositoryImpl get() {
    return newInstance(localSourceProvider.get(), remoteSourceProvider.get(), timeStrategyProvider.get(), configRepositoryProvider.get(), vitrinaSourceProvider.get(), isMutedProvider.get())
        ;
  }

  public static EpgRepositoryImpl_Factory create(
      Provider<EpgLocalSource> localSourceProvider,
      Provider<EpgRemoteSource> remoteSourceProvider,
      Provider<TimeUtil.TimeStrategy> timeStrategyProvider,
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<EpgVitrinaSource> vitrinaSourceProvider, Provider<Boolean> isMutedProvider) {
    return new EpgRepositoryImpl_Factory(localSourceProvider, remoteSourceProvider, timeStrategyProvider, configRepositoryProvider, vitrinaSourceProvider, isMutedProvider);
  }

  /**
   * Both get and outside callers use this method, so any change to the EpgRepositoryImpl
   * constructor signature has to be mirrored here, in get and in create.
   */
  public static EpgRepositoryImpl newInstance(EpgLocalSource localSource,
      EpgRemoteSource remoteSource, TimeUtil.TimeStrategy timeStrategy, ConfigRepository configRepository,
      EpgVitrinaSource vitrinaSource, boolean isMuted) {
    return new EpgRepositoryImpl(localSource, remoteSource, timeStrategy, configRepository, vitrinaSource, isMuted);
  }
}
