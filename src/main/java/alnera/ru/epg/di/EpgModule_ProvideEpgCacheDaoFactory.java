/*
 * Supplies an EpgCacheDao by asking EpgModule.provideEpgCacheDao to derive it from an AppDatabase
 * taken from a provider. The constructor is private, so instances are built through the static
 * create. The method get resolves the database lazily, at each call.
 */
package alnera.ru.epg.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.storage.database.AppDatabase;
import alnera.ru.storage.database.dao.EpgCacheDao;

public final class EpgModule_ProvideEpgCacheDaoFactory implements Factory<EpgCacheDao> {
  private final EpgModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private EpgModule_ProvideEpgCacheDaoFactory(EpgModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module method returns null, so a
   * null DAO fails here rather than at its first use.
   */
  @Override
  public EpgCacheDao get() {
    return Preconditions.checkNotNullFromProvides(
        module.provideEpgCacheDao(
            appDatabaseProvider.get()));
  }

  public static EpgModule_ProvideEpgCacheDaoFactory create(EpgModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new EpgModule_ProvideEpgCacheDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Proxies {@link EpgModule#provideEpgCacheDao(AppDatabase)}.
   */
  public static EpgCacheDao provideEpgCacheDao(EpgModule instance, AppDatabase appDatabase) {
    return Preconditions.checkNotNullFromProvides(instance.provideEpgCacheDao(appDatabase));
  }
}
