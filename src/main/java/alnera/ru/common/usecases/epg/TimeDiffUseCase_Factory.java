/*
 * Builds the epg package's TimeDiffUseCase from an EpgRepository Provider. It shares its simple
 * name with the config package's TimeDiffUseCase, which takes a ConfigRepository instead. get()
 * resolves the repository on each call, and newInstance constructs a new object.
 */
package alnera.ru.common.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.EpgRepository;

public final class TimeDiffUseCase_Factory implements Factory<TimeDiffUseCase> {
  private final Provider<EpgRepository> epgRepositoryProvider;

  private TimeDiffUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public TimeDiffUseCase get() {
    return newInstance(epgRepositoryProvider.get());
  }

  public static TimeDiffUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider) {
    return new TimeDiffUseCase_Factory(epgRepositoryProvider);
  }

  public static TimeDiffUseCase newInstance(EpgRepository epgRepository) {
    return new TimeDiffUseCase(epgRepository);
  }
}
