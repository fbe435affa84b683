/*
 * Supplies the MuteModeRepository binding for Dagger by handing a local source, a remote source
 * and two long values to the module's provideMuteModeRepository. Every get() call resolves all
 * four providers in parameter order and checks the module's result for null. This factory neither
 * caches nor shares repositories itself.
 */
package alnera.ru.mute.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.repositories.MuteModeRepository;
import alnera.ru.mute.repository.source.MuteModeLocalSource;
import alnera.ru.mute.repository.source.MuteModeRemoteSource;

public final class MuteModeModule_ProvideMuteModeRepositoryFactory implements Factory<MuteModeRepository> {
  private final MuteModeModule module;

  private final Provider<MuteModeLocalSource> muteModeLocalSourceProvider;

  private final Provider<MuteModeRemoteSource> muteModeRemoteSourceProvider;

  /**
   * installTs and dateActivateV are both Provider<Long> and differ only by position. Swapping them
   * in create() would still compile but pass each value to the other parameter.
   */
  private final Provider<Long> installTsProvider;

  private final Provider<Long> dateActivateVProvider;

  private MuteModeModule_ProvideMuteModeRepositoryFactory(MuteModeModule module,
      Provider<MuteModeLocalSource> muteModeLocalSourceProvider,
      Provider<MuteModeRemoteSource> muteModeRemoteSourceProvider,
      Provider<Long> installTsProvider, Provider<Long> dateActivateVProvider) {
    this.module = module;
    this.muteModeLocalSourceProvider = muteModeLocalSourceProvider;
    this.muteModeRemoteSourceProvider = muteModeRemoteSourceProvider;
    this.installTsProvider = installTsProvider;
    this.dateActivateVProvider = dateActivateVProvider;
  }

  @Override
  public MuteModeRepository get() {
    // Both Long values are unboxed into long parameters, so a null from either provider throws a
    // NullPointerException before the module runs.
    return provideMuteModeRepository(module, muteModeLocalSourceProvider.get(), muteModeRemoteSourceProvider.get(), installTsProvider.get(), dateActivateVProvider.get());
  }

  public static MuteModeModule_ProvideMuteModeRepositoryFactory create(MuteModeModule module,
      Provider<MuteModeLocalSource> muteModeLocalSourceProvider,
      Provider<MuteModeRemoteSource> muteModeRemoteSourceProvider,
      Provider<Long> installTsProvider, Provider<Long> dateActivateVProvider) {
    return new MuteModeModule_ProvideMuteModeRepositoryFactory(module, muteModeLocalSourceProvider, muteModeRemoteSourceProvider, installTsProvider, dateActivateVProvider);
  }

  public static MuteModeRepository provideMuteModeRepository(MuteModeModule instance,
      MuteModeLocalSource muteModeLocalSource, MuteModeRemoteSource muteModeRemoteSource,
      long installTs, long dateActivateV) {
    return Preconditions.checkNotNullFromProvides(instance.provideMuteModeRepository(muteModeLocalSource, muteModeRemoteSource, installTs, dateActivateV));
  }
}
