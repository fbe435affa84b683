/*
 * Dagger factory that yields an AppDatabase. get() asks the context provider for a Context on
 * every call and passes it to the static provideAppDatabase, which calls the module and rejects a
 * null result. The factory keeps no instance, so each get() calls the module again, and create is
 * the only way to build one.
 */
package tv.alnera.stb.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.storage.database.AppDatabase;

/**
 * Builds the AppDatabase by calling StorageModule.provideAppDatabase
 * with the application context.
 */
public final class StorageModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final StorageModule module;

  private final Provider<Context> contextProvider;

  private StorageModule_ProvideAppDatabaseFactory(StorageModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(module, contextProvider.get());
  }

  public static StorageModule_ProvideAppDatabaseFactory create(StorageModule module,
      Provider<Context> contextProvider) {
    return new StorageModule_ProvideAppDatabaseFactory(module, contextProvider);
  }

  public static AppDatabase provideAppDatabase(StorageModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(context));
  }
}
