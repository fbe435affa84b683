/*
 * Wraps an AuthorizeRepository provider so that SendFingerprintUseCase objects can be produced on
 * demand. Each get call fetches a repository and hands it to newInstance, which calls the
 * constructor, so no instance is reused between calls.
 */
package alnera.ru.common.usecases.authorization;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.AuthorizeRepository;

public final class SendFingerprintUseCase_Factory implements Factory<SendFingerprintUseCase> {
  private final Provider<AuthorizeRepository> authorizeRepositoryProvider;

  private SendFingerprintUseCase_Factory(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    this.authorizeRepositoryProvider = authorizeRepositoryProvider;
  }

  @Override
  public SendFingerprintUseCase get() {
    return newInstance(authorizeRepositoryProvider.get());
  }

  public static SendFingerprintUseCase_Factory create(
      Provider<AuthorizeRepository> authorizeRepositoryProvider) {
    return new SendFingerprintUseCase_Factory(authorizeRepositoryProvider);
  }

  /**
   * Also usable on its own with an existing repository, bypassing the provider.
   */
  public static SendFingerprintUseCase newInstance(AuthorizeRepository authorizeRepository) {
    return new SendFingerprintUseCase(authorizeRepository);
  }
}
