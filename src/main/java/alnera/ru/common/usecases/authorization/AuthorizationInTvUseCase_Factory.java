/*
 * Builds AuthorizationInTvUseCase instances around an AuthorizeRepository. create wraps the
 * repository provider. Each get call fetches a repository from it and passes it to newInstance,
 * which invokes the constructor, so every call returns a new use case object.
 */
package alnera.ru.common.usecases.authorization;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.AuthorizeRepository;

public final class AuthorizationInTvUseCase_Factory implements Factory<AuthorizationInTvUseCase> {
  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  private AuthorizationInTvUseCase_Factory(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
  }

  @Override
  public AuthorizationInTvUseCase get() {
    return newInstance(authorizeRepositoryProvider.get());
  }

  public static AuthorizationInTvUseCase_Factory create(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    return new AuthorizationInTvUseCase_Factory(authorizeRepositoryProvider);
  }

  /**
   * Can be called directly when a repository is already at hand, skipping the provider.
   */
  public static AuthorizationInTvUseCase newInstance(AuthorizeRepository authorizeRepository) {
    return new AuthorizationInTvUseCase(authorizeRepository);
  }
}
