/*
 * Builds GetPrivateDocumentsUseCase objects for Dagger from a Provider of ConfigRepository. create
 * stores the provider without resolving it. Each later get() asks the provider for a repository
 * and passes it to newInstance, which constructs a fresh use case every time.
 */
package alnera.ru.common.usecases.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.ConfigRepository;

public final class GetPrivateDocumentsUseCase_Factory implements Factory<GetPrivateDocumentsUseCase> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * Private, so instances come only through create.
   */
  private GetPrivateDocumentsUseCase_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public GetPrivateDocumentsUseCase get() {
    return newInstance(configRepositoryProvider.get());
  }

  public static GetPrivateDocumentsUseCase_Factory create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new GetPrivateDocumentsUseCase_Factory(configRepositoryProvider);
  }

  public static GetPrivateDocumentsUseCase newInstance(ConfigRepository configRepository) {
    return new GetPrivateDocumentsUseCase(configRepository);
  }
}
