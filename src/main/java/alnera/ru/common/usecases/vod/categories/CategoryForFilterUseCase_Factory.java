/*
 * Provides CategoryForFilterUseCase instances to Dagger, building each one from a
 * GetCategoryByIdUseCase that a stored provider yields; create wires the provider in, get resolves
 * it, and newInstance does the construction.
 */
package alnera.ru.common.usecases.vod.categories;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CategoryForFilterUseCase_Factory implements Factory<CategoryForFilterUseCase> {
  private final Provider<GetCategoryByIdUseCase> getCategoryByIdUseCaseProvider;

  private CategoryForFilterUseCase_Factory(
      Provider<GetCategoryByIdUseCase> getCategoryByIdUseCaseProvider) {
    this.getCategoryByIdUseCaseProvider = getCategoryByIdUseCaseProvider;
  }

  @Override
  public CategoryForFilterUseCase get() {
    return newInstance(getCategoryByIdUseCaseProvider.get());
  }

  public static CategoryForFilterUseCase_Factory create(
      Provider<GetCategoryByIdUseCase> getCategoryByIdUseCaseProvider) {
    return new CategoryForFilterUseCase_Factory(getCategoryByIdUseCaseProvider);
  }

  /**
   * Takes an already resolved dependency and bypasses any provider; get routes its construction
   * through this same method.
   */
  public static CategoryForFilterUseCase newInstance(
      GetCategoryByIdUseCase getCategoryByIdUseCase) {
    return new CategoryForFilterUseCase(getCategoryByIdUseCase);
  }
}
