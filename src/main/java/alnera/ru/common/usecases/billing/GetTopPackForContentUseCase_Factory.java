/*
 * Builds GetTopPackForContentUseCase for Dagger. Unlike the repository-backed factories here, its
 * dependencies are two other use cases, GetPackByIdUseCase and GetTopSubsIdUseCase. get resolves
 * both providers and passes them to newInstance.
 */
package alnera.ru.common.usecases.billing;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetTopPackForContentUseCase_Factory implements Factory<GetTopPackForContentUseCase> {
  private final Provider<GetPackByIdUseCase> getPackByIdUseCaseProvider;

  private final Provider<GetTopSubsIdUseCase> getTopSubsIdUseCaseProvider;

  private GetTopPackForContentUseCase_Factory(
      Provider<GetPackByIdUseCase> getPackByIdUseCaseProvider,
      Provider<GetTopSubsIdUseCase> getTopSubsIdUseCaseProvider) {
    this.getPackByIdUseCaseProvider = getPackByIdUseCaseProvider;
    this.getTopSubsIdUseCaseProvider = getTopSubsIdUseCaseProvider;
  }

  /**
   * The pack-by-id use case is resolved first, then the top-subs one, as Java evaluates arguments
   * left to right. Each call builds a new use case around them.
   */
  @Override
  public GetTopPackForContentUseCase get() {
    return newInstance(getPackByIdUseCaseProvider.get(), getTopSubsIdUseCaseProvider.get());
  }

  public static GetTopPackForContentUseCase_Factory create(
      Provider<GetPackByIdUseCase> getPackByIdUseCaseProvider,
      Provider<GetTopSubsIdUseCase> getTopSubsIdUseCaseProvider) {
    return new GetTopPackForContentUseCase_Factory(getPackByIdUseCaseProvider, getTopSubsIdUseCaseProvider);
  }

  /**
   * Accepts already built use cases, for example ones made by those classes' own newInstance
   * methods from a BillingRepository.
   */
  public static GetTopPackForContentUseCase newInstance(GetPackByIdUseCase getPackByIdUseCase,
      GetTopSubsIdUseCase getTopSubsIdUseCase) {
    return new GetTopPackForContentUseCase(getPackByIdUseCase, getTopSubsIdUseCase);
  }
}
