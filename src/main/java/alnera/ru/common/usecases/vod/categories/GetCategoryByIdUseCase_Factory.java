/*
 * Creates GetCategoryByIdUseCase instances for Dagger, each built around a VodConfigRepository
 * fetched from a stored provider; this is the type that the two category factories in this package
 * ask their providers for.
 */
package alnera.ru.common.usecases.vod.categories;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodConfigRepository;

public final class GetCategoryByIdUseCase_Factory implements Factory<GetCategoryByIdUseCase> {
  private final Provider<VodConfigRepository> vodConfigRepositoryProvider;

  private GetCategoryByIdUseCase_Factory(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    this.vodConfigRepositoryProvider = vodConfigRepositoryProvider;
  }

  @Override
  public GetCategoryByIdUseCase get() {
    // Each get resolves the repository again from the provider rather than caching it in this
    // factory.
    return newInstance(vodConfigRepositoryProvider.get());
  }

  public static GetCategoryByIdUseCase_Factory create(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    return new GetCategoryByIdUseCase_Factory(vodConfigRepositoryProvider);
  }

  public static GetCategoryByIdUseCase newInstance(VodConfigRepository vodConfigRepository) {
    return new GetCategoryByIdUseCase(vodConfigRepository);
  }
}
