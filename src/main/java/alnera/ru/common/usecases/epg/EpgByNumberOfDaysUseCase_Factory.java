/*
 * Dagger factory for EpgByNumberOfDaysUseCase: create() stores an EpgRepository provider, and each
 * get() passes the provider's current result to newInstance().
 */
package alnera.ru.common.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.EpgRepository;

public final class EpgByNumberOfDaysUseCase_Factory implements Factory<EpgByNumberOfDaysUseCase> {
  private final Provider<EpgRepository> epgRepositoryProvider;

  /**
   * Private, so create() is the only way to get a factory.
   */
  private EpgByNumberOfDaysUseCase_Factory(Provider<EpgRepository> epgRepositoryProvider) {
    this.epgRepositoryProvider = epgRepositoryProvider;
  }

  @Override
  public EpgByNumberOfDaysUseCase get() {
    // Each call creates a separate EpgByNumberOfDaysUseCase, so the use case object is never reused.
    return newInstance(epgRepositoryProvider.get());
  }

  public static EpgByNumberOfDaysUseCase_Factory create(Provider<EpgRepository> epgRepositoryProvider) {
    return new EpgByNumberOfDaysUseCase_Factory(epgRepositoryProvider);
  }

  /**
   * Builds the use case straight from a given repository; get() goes through here too, so both
   * paths build it the same way.
   */
  public static EpgByNumberOfDaysUseCase newInstance(EpgRepository epgRepository) {
    return new EpgByNumberOfDaysUseCase(epgRepository);
  }
}
