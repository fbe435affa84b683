/*
 * Builds CurrentEpgIdUseCase for Dagger from a Provider of CurrentEpgUseCase, another use case in
 * the same package, so this use case rests on another use case rather than on a repository. Each
 * get() pulls a CurrentEpgUseCase from the provider and wraps it in a new CurrentEpgIdUseCase.
 */
package alnera.ru.common.usecases.epg;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CurrentEpgIdUseCase_Factory implements Factory<CurrentEpgIdUseCase> {
  private final Provider<CurrentEpgUseCase> currentEpgUseCaseProvider;

  private CurrentEpgIdUseCase_Factory(Provider<CurrentEpgUseCase> currentEpgUseCaseProvider) {
    this.currentEpgUseCaseProvider = currentEpgUseCaseProvider;
  }

  @Override
  public CurrentEpgIdUseCase get() {
    return newInstance(currentEpgUseCaseProvider.get());
  }

  public static CurrentEpgIdUseCase_Factory create(
      Provider<CurrentEpgUseCase> currentEpgUseCaseProvider) {
    return new CurrentEpgIdUseCase_Factory(currentEpgUseCaseProvider);
  }

  public static CurrentEpgIdUseCase newInstance(CurrentEpgUseCase currentEpgUseCase) {
    return new CurrentEpgIdUseCase(currentEpgUseCase);
  }
}
