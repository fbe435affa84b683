/*
 * Creates GetProfileEmailUseCase instances, each built around an AuthorizeRepository taken from a
 * provider. create stores that provider. Every get call fetches a repository and constructs a new
 * use case via newInstance, so callers never share an instance.
 */
package alnera.ru.common.usecases.authorize.device;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.AuthorizeRepository;

public final class GetProfileEmailUseCase_Factory implements Factory<GetProfileEmailUseCase> {
  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  private GetProfileEmailUseCase_Factory(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
  }

  @Override
  public GetProfileEmailUseCase get() {
    return newInstance(authorizeRepositoryProvider.get());
  }

  public static GetProfileEmailUseCase_Factory create(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    return new GetProfileEmailUseCase_Factory(authorizeRepositoryProvider);
  }

  /**
   * Usable directly by code that already has a repository and needs no provider.
   */
  public static GetProfileEmailUseCase newInstance(AuthorizeRepository authorizeRepository) {
    return new GetProfileEmailUseCase(authorizeRepository);
  }
}
