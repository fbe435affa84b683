/*
 * Supplies GetUserInfoFullDataUseCase objects to Dagger from three providers held since
 * construction: one for a profile-id use case, one for a short-info use case and one for a
 * purchased-sub-packs use case. create only stores the providers. get then resolves all three and
 * passes them to newInstance, which calls the constructor in that fixed argument order.
 */
package alnera.ru.common.usecases.info;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.usecases.authorize.device.GetProfileIdUseCase;
import alnera.ru.common.usecases.billing.GetPurchasedSubPacksUseCase;

public final class GetUserInfoFullDataUseCase_Factory implements Factory<GetUserInfoFullDataUseCase> {
  /**
   * The three provider fields are set once and never replaced, so one factory keeps resolving
   * through the same providers.
   */
  private final Provider<GetProfileIdUseCase> getProfileIdUseCaseProvider;

  private final Provider<GetUserInfoShortDataUseCase> getUserInfoShortDataUseCaseProvider;

  private final Provider<GetPurchasedSubPacksUseCase> getPurchasedSubPacksUseCaseProvider;

  private GetUserInfoFullDataUseCase_Factory(
      Provider<GetProfileIdUseCase> getProfileIdUseCaseProvider,
      Provider<GetUserInfoShortDataUseCase> getUserInfoShortDataUseCaseProvider,
      Provider<GetPurchasedSubPacksUseCase> getPurchasedSubPacksUseCaseProvider) {
    this.getProfileIdUseCaseProvider = getProfileIdUseCaseProvider;
    this.getUserInfoShortDataUseCaseProvider = getUserInfoShortDataUseCaseProvider;
    this.getPurchasedSubPacksUseCaseProvider = getPurchasedSubPacksUseCaseProvider;
  }

  @Override
  public GetUserInfoFullDataUseCase get() {
    // The providers are asked anew on every call, so whether two results share dependencies is up
    // to the providers, but the use case returned is always a new object.
    return newInstance(getProfileIdUseCaseProvider.get(), getUserInfoShortDataUseCaseProvider.get(), getPurchasedSubPacksUseCaseProvider.get());
  }

  public static GetUserInfoFullDataUseCase_Factory create(
      Provider<GetProfileIdUseCase> getProfileIdUseCaseProvider,
      Provider<GetUserInfoShortDataUseCase> getUserInfoShortDataUseCaseProvider,
      Provider<GetPurchasedSubPacksUseCase> getPurchasedSubPacksUseCaseProvider) {
    return new GetUserInfoFullDataUseCase_Factory(getProfileIdUseCaseProvider, getUserInfoShortDataUseCaseProvider, getPurchasedSubPacksUseCaseProvider);
  }

  public static GetUserInfoFullDataUseCase newInstance(GetProfileIdUseCase getProfileIdUseCase,
      GetUserInfoShortDataUseCase getUserInfoShortDataUseCase,
      GetPurchasedSubPacksUseCase getPurchasedSubPacksUseCase) {
    return new GetUserInfoFullDataUseCase(getProfileIdUseCase, getUserInfoShortDataUseCase, getPurchasedSubPacksUseCase);
  }
}
