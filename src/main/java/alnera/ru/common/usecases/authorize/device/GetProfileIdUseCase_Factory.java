/*
 * Supplies GetProfileIdUseCase objects built on an AuthorizeRepository from a provider. The
 * factory comes only from create. Each get call asks the provider for a repository and passes it
 * to newInstance, which constructs a new use case every time.
 */
package alnera.ru.common.usecases.authorize.device;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.AuthorizeRepository;

public final class GetProfileIdUseCase_Factory implements Factory<GetProfileIdUseCase> {
  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  private GetProfileIdUseCase_Factory(Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
  }

  @Override
  public GetProfileIdUseCase get() {
    return newInstance(authorizeRepositoryProvider.get());
  }

  public static GetProfileIdUseCase_Factory create(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    return new GetProfileIdUseCase_Factory(authorizeRepositoryProvider);
  }

  /**
   * Builds the use case straight from a given repository, skipping the provider.
   */
  public static GetProfileIdUseCase newInstance(AuthorizeRepository authorizeRepository) {
    return new GetProfileIdUseCase(authorizeRepository);
  }
}
