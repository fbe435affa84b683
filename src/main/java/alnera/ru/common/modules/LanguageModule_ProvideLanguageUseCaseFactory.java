/*
 * Supplies a LanguageUseCase by fetching a LanguageRepository from its provider and handing it to
 * LanguageModule.provideLanguageUseCase. create is the only way to build the factory. get repeats
 * the provider lookup on every call and routes it through the static method, which refuses a null
 * result.
 */
package alnera.ru.common.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.repositories.language.LanguageRepository;
import alnera.ru.common.usecases.language.LanguageUseCase;

public final class LanguageModule_ProvideLanguageUseCaseFactory implements Factory<LanguageUseCase> {
  private final LanguageModule module;

  private final Provider<LanguageRepository> languageRepositoryProvider;

  private LanguageModule_ProvideLanguageUseCaseFactory(LanguageModule module,
      Provider<LanguageRepository> languageRepositoryProvider) {
    this.module = module;
    this.languageRepositoryProvider = languageRepositoryProvider;
  }

  @Override
  public LanguageUseCase get() {
    return provideLanguageUseCase(module, languageRepositoryProvider.get());
  }

  public static LanguageModule_ProvideLanguageUseCaseFactory create(LanguageModule module,
      Provider<LanguageRepository> languageRepositoryProvider) {
    return new LanguageModule_ProvideLanguageUseCaseFactory(module, languageRepositoryProvider);
  }

  public static LanguageUseCase provideLanguageUseCase(LanguageModule instance,
      LanguageRepository languageRepository) {
    // A null from the module method ends here in a NullPointerException instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideLanguageUseCase(languageRepository));
  }
}
