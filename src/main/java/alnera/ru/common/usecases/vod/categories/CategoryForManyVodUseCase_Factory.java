/*
 * Supplies CategoryForManyVodUseCase instances to Dagger from a GetCategoryByIdUseCase obtained
 * through a stored provider; it follows the same shape as the filter factory beside it and differs
 * only in which use case it constructs.
 */
package alnera.ru.common.usecases.vod.categories;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CategoryForManyVodUseCase_Factory implements Factory<CategoryForManyVodUseCase> {
  private final Provider<GetCategoryByIdUseCase> getCategoryByIdUseCaseProvider;

  private CategoryForManyVodUseCase_Factory(
      Provider<GetCategoryByIdUseCase> getCategoryByIdUseCaseProvider) {
    this.getCategoryByIdUseCaseProvider = getCategoryByIdUseCaseProvider;
  }

  @Override
  public CategoryForManyVodUseCase get() {
    // A null provider passed to create would surface here as a NullPointerException, because
    // nothing checks it earlier.
    return newInstance(getCategoryByIdUseCaseProvider.get());
  }

  public static CategoryForManyVodUseCase_Factory create(
      Provider<GetCategoryByIdUseCase> getCategoryByIdUseCaseProvider) {
    return new CategoryForManyVodUseCase_Factory(getCategoryByIdUseCaseProvider);
  }

  public static CategoryForManyVodUseCase newInstance(
      GetCategoryByIdUseCase getCategoryByIdUseCase) {
    return new CategoryForManyVodUseCase(getCategoryByIdUseCase);
  }
}
