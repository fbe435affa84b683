/*
 * Produces AuthorizeDeviceUseCase objects from an AuthorizeRepository supplied by a provider. The
 * private constructor leaves create as the entry point. get fetches a repository on every call and
 * builds a fresh use case through newInstance.
 */
package alnera.ru.common.usecases.authorize.device;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.AuthorizeRepository;

public final class AuthorizeDeviceUseCase_Factory implements Factory<AuthorizeDeviceUseCase> {
  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  private AuthorizeDeviceUseCase_Factory(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
  }

  @Override
  public AuthorizeDeviceUseCase get() {
    return newInstance(authorizeRepositoryProvider.get());
  }

  public static AuthorizeDeviceUseCase_Factory create(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    return new AuthorizeDeviceUseCase_Factory(authorizeRepositoryProvider);
  }

  /**
   * Callers that already own a repository can use this directly, without a provider.
   */
  public static AuthorizeDeviceUseCase newInstance(AuthorizeRepository authorizeRepository) {
    return new AuthorizeDeviceUseCase(authorizeRepository);
  }
}
