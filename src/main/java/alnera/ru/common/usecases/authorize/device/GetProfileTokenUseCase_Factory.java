/*
 * Makes GetProfileTokenUseCase objects around an AuthorizeRepository obtained from a provider.
 * create holds that provider. On every get call it fetches a repository and constructs a separate
 * use case through newInstance.
 */
package alnera.ru.common.usecases.authorize.device;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.AuthorizeRepository;

public final class GetProfileTokenUseCase_Factory implements Factory<GetProfileTokenUseCase> {
  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  private GetProfileTokenUseCase_Factory(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
  }

  @Override
  public GetProfileTokenUseCase get() {
    return newInstance(authorizeRepositoryProvider.get());
  }

  public static GetProfileTokenUseCase_Factory create(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    return new GetProfileTokenUseCase_Factory(authorizeRepositoryProvider);
  }

  /**
   * Lets a caller holding a repository build the use case without any provider.
   */
  public static GetProfileTokenUseCase newInstance(AuthorizeRepository authorizeRepository) {
    return new GetProfileTokenUseCase(authorizeRepository);
  }
}
