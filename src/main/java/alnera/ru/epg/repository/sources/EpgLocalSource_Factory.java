/*
 * Builds EpgLocalSource from an EpgDao, an EpgCacheDao, an EpgLocalSource.Strategy and a
 * TimeUtil.TimeStrategy, each supplied by a provider. The method get resolves the four providers
 * on every call and passes them to newInstance, which calls the constructor. Nothing is cached, so
 * each get yields a new EpgLocalSource unless a wrapping scope reuses it.
 */
package alnera.ru.epg.repository.sources;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.utils.TimeUtil;
import alnera.ru.storage.database.dao.EpgCacheDao;
import alnera.ru.storage.database.dao.EpgDao;

public final class EpgLocalSource_Factory implements Factory<EpgLocalSource> {
  private final Provider<EpgDao> epgDaoProvider;

  private final Provider<EpgCacheDao> epgCacheDaoProvider;

  /**
   * This is the nested EpgLocalSource.Strategy, a separate type from the TimeStrategy below. The
   * two are not interchangeable in the constructor.
   */
  private final Provider<EpgLocalSource.Strategy> strategyProvider;

  private final Provider<TimeUtil.TimeStrategy> timeStrategyProvider;

  private EpgLocalSource_Factory(Provider<EpgDao> epgDaoProvider,
      Provider<EpgCacheDao> epgCacheDaoProvider, Provider<EpgLocalSource.Strategy> strategyProvider,
      Provider<TimeUtil.TimeStrategy> timeStrategyProvider) {
    this.epgDaoProvider = epgDaoProvider;
    this.epgCacheDaoProvider = epgCacheDaoProvider;
    this.strategyProvider = strategyProvider;
    this.timeStrategyProvider = timeStrategyProvider;
  }

  @Override
  public EpgLocalSource get() {
    return newInstance(epgDaoProvider.get(), epgCacheDaoProvider.get(), strategyProvider.get(), timeStrategyProvider.get())
        ;
  }

  public static EpgLocalSource_Factory create(Provider<EpgDao> epgDaoProvider,
      Provider<EpgCacheDao> epgCacheDaoProvider, Provider<EpgLocalSource.Strategy> strategyProvider,
      Provider<TimeUtil.TimeStrategy> timeStrategyProvider) {
    return new EpgLocalSource_Factory(epgDaoProvider, epgCacheDaoProvider, strategyProvider, timeStrategyProvider);
  }

  public static EpgLocalSource newInstance(EpgDao epgDao, EpgCacheDao epgCacheDao,
      EpgLocalSource.Strategy strategy, TimeUtil.TimeStrategy timeStrategy) {
    return new EpgLocalSource(epgDao, epgCacheDao, strategy, timeStrategy);
  }
}
