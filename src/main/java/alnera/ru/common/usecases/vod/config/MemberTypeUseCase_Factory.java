/*
 * Supplies MemberTypeUseCase instances to Dagger by fetching a VodConfigRepository from a stored
 * provider on each get call and passing it to the constructor.
 */
package alnera.ru.common.usecases.vod.config;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.vod.VodConfigRepository;

public final class MemberTypeUseCase_Factory implements Factory<MemberTypeUseCase> {
  private final Provider<VodConfigRepository> vodConfigRepositoryProvider;

  private MemberTypeUseCase_Factory(Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    this.vodConfigRepositoryProvider = vodConfigRepositoryProvider;
  }

  @Override
  public MemberTypeUseCase get() {
    // Delegates to newInstance, so both paths construct the use case the same way.
    return newInstance(vodConfigRepositoryProvider.get());
  }

  public static MemberTypeUseCase_Factory create(
      Provider<VodConfigRepository> vodConfigRepositoryProvider) {
    return new MemberTypeUseCase_Factory(vodConfigRepositoryProvider);
  }

  /**
   * Usable directly with a resolved repository.
   */
  public static MemberTypeUseCase newInstance(VodConfigRepository vodConfigRepository) {
    return new MemberTypeUseCase(vodConfigRepository);
  }
}
