/*
 * Builds MuteModeRepositoryImpl through its constructor for Dagger, from a local source, a remote
 * source and two long values, each taken from its provider on every get() call. Unlike the
 * module's repository factory, this one needs no null check because a constructor cannot return
 * null. The instance is returned as the concrete MuteModeRepositoryImpl type.
 */
package alnera.ru.mute.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.mute.repository.source.MuteModeLocalSource;
import alnera.ru.mute.repository.source.MuteModeRemoteSource;

public final class MuteModeRepositoryImpl_Factory implements Factory<MuteModeRepositoryImpl> {
  private final Provider<MuteModeLocalSource> muteModeLocalSourceProvider;

  private final Provider<MuteModeRemoteSource> muteModeRemoteSourceProvider;

  private final Provider<Long> installTsProvider;

  private final Provider<Long> dateActivateVProvider;

  private MuteModeRepositoryImpl_Factory(
      Provider<MuteModeLocalSource> muteModeLocalSourceProvider,
      Provider<MuteModeRemoteSource> muteModeRemoteSourceProvider,
      Provider<Long> installTsProvider, Provider<Long> dateActivateVProvider) {
    this.muteModeLocalSourceProvider = muteModeLocalSourceProvider;
    this.muteModeRemoteSourceProvider = muteModeRemoteSourceProvider;
    this.installTsProvider = installTsProvider;
    this.dateActivateVProvider = dateActivateVProvider;
  }

  /**
   * Unboxes installTs and dateActivateV from their Long providers, so a null from either throws a
   * NullPointerException. A new repository is built on each call.
   */
  @Override
  public MuteModeRepositoryImpl get() {
    return newInstance(muteModeLocalSourceProvider.get(), muteModeRemoteSourceProvider.get(), installTsProvider.get(), dateActivateVProvider.get());
  }

  public static MuteModeRepositoryImpl_Factory create(
      Provider<MuteModeLocalSource> muteModeLocalSourceProvider,
      Provider<MuteModeRemoteSource> muteModeRemoteSourceProvider,
      Provider<Long> installTsProvider, Provider<Long> dateActivateVProvider) {
    return new MuteModeRepositoryImpl_Factory(muteModeLocalSourceProvider, muteModeRemoteSourceProvider, installTsProvider, dateActivateVProvider);
  }

  /**
   * The argument order must match the constructor's, because both long values share a type and the
   * compiler would not notice a swap.
   */
  public static MuteModeRepositoryImpl newInstance(MuteModeLocalSource muteModeLocalSource,
      MuteModeRemoteSource muteModeRemoteSource, long installTs, long dateActivateV) {
    return new MuteModeRepositoryImpl(muteModeLocalSource, muteModeRemoteSource, installTs, dateActivateV);
  }
}
