/*
 * Supplies VodCategoryUseCase instances to Dagger from a VodConfigRepository held behind a stored
 * provider and fetched again at every get call.
 */
package alnera.ru.common.usecases.vod.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodConfigRepository;

public final class VodCategoryUseCase_Factory implements Factory<VodCategoryUseCase> {
  private final Provider<VodConfigRepository> vodConfigRepositoryProvider;

  private VodCategoryUseCase_Factory(Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    this.vodConfigRepositoryProvider = vodConfigRepositoryProvider;
  }

  @Override
  public VodCategoryUseCase get() {
    // Each call constructs a new use case via new in newInstance, so this factory never shares
    // instances.
    return newInstance(vodConfigRepositoryProvider.get());
  }

  /**
   * Stores the provider without resolving it.
   */
  public static VodCategoryUseCase_Factory create(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    return new VodCategoryUseCase_Factory(vodConfigRepositoryProvider);
  }

  public static VodCategoryUseCase newInstance(VodConfigRepository vodConfigRepository) {
    return new VodCategoryUseCase(vodConfigRepository);
  }
}
