/*
 * Builds GetUserInfoShortDataUseCase objects for Dagger from one InfoRepository provider, which
 * create stores and get resolves on every call.
 */
package alnera.ru.common.usecases.info;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.repositories.InfoRepository;

public final class GetUserInfoShortDataUseCase_Factory implements Factory<GetUserInfoShortDataUseCase> {
  private final Provider<InfoRepository> infoRepositoryProvider;

  private GetUserInfoShortDataUseCase_Factory(Provider<InfoRepository> infoRepositoryProvider) {
    this.infoRepositoryProvider = infoRepositoryProvider;
  }

  @Override
  public GetUserInfoShortDataUseCase get() {
    // newInstance builds a fresh use case per call, while whether the repository is shared depends
    // on what the provider returns.
    return newInstance(infoRepositoryProvider.get());
  }

  public static GetUserInfoShortDataUseCase_Factory create(
      Provider<InfoRepository> infoRepositoryProvider) {
    return new GetUserInfoShortDataUseCase_Factory(infoRepositoryProvider);
  }

  public static GetUserInfoShortDataUseCase newInstance(InfoRepository infoRepository) {
    return new GetUserInfoShortDataUseCase(infoRepository);
  }
}
