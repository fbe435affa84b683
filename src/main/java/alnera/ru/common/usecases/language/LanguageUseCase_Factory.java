/*
 * Builds LanguageUseCase objects for Dagger: create stores a LanguageRepository provider, and get
 * resolves it and hands the repository to newInstance.
 */
package alnera.ru.common.usecases.language;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.language.LanguageRepository;

public final class LanguageUseCase_Factory implements Factory<LanguageUseCase> {
  private final Provider<LanguageRepository> languageRepositoryProvider;

  private LanguageUseCase_Factory(Provider<LanguageRepository> languageRepositoryProvider) {
    this.languageRepositoryProvider = languageRepositoryProvider;
  }

  @Override
  public LanguageUseCase get() {
    return newInstance(languageRepositoryProvider.get());
  }

  public static LanguageUseCase_Factory create(
      Provider<LanguageRepository> languageRepositoryProvider) {
    return new LanguageUseCase_Factory(languageRepositoryProvider);
  }

  /**
   * Callers can also use it without Dagger, since passing a repository directly skips the provider
   * and simply runs the constructor.
   */
  public static LanguageUseCase newInstance(LanguageRepository languageRepository) {
    return new LanguageUseCase(languageRepository);
  }
}
