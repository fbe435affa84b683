/*
 * Supplies an EpgDao: get pulls an AppDatabase from its provider on each call and hands it to
 * EpgModule.provideEpgDao. The static provideEpgDao accepts a database directly, for callers that
 * already hold one.
 */
package alnera.ru.epg.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.storage.database.AppDatabase;
import alnera.ru.storage.database.dao.EpgDao;

public final class EpgModule_ProvideEpgDaoFactory implements Factory<EpgDao> {
  private final EpgModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private EpgModule_ProvideEpgDaoFactory(EpgModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public EpgDao get() {
    return Preconditions.checkNotNullFromProvides(
        module.provideEpgDao(
            appDatabaseProvider.get()));
  }

  public static EpgModule_ProvideEpgDaoFactory create(EpgModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new EpgModule_ProvideEpgDaoFactory(module, appDatabaseProvider);
  }

  /**
   * Proxies {@link EpgModule#provideEpgDao(AppDatabase)}.
   */
  public static EpgDao provideEpgDao(EpgModule instance, AppDatabase appDatabase) {
    // Applies the same null check as get, so a null from the module raises NullPointerException on
    // both paths.
    return Preconditions.checkNotNullFromProvides(instance.provideEpgDao(appDatabase));
  }
}
