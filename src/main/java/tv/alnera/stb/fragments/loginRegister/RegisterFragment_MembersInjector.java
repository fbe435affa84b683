/*
 * Dagger members injector for RegisterFragment: it holds an AdsManager provider and, on each
 * injectMembers, takes an instance from it and assigns it to the fragment's package-visible
 * adsManager field.
 */
package tv.alnera.stb.fragments.loginRegister;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

import tv.alnera.stb.ads.AdsManager;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RegisterFragment_MembersInjector implements MembersInjector<RegisterFragment> {
  private final Provider<AdsManager> adsManagerProvider;

  private RegisterFragment_MembersInjector(Provider<AdsManager> adsManagerProvider) {
    this.adsManagerProvider = adsManagerProvider;
  }

  @Override
  public void injectMembers(RegisterFragment instance) {
    // A get() is made on each injection; whether it returns a shared instance depends on how
    // AdsManager is bound.
    injectAdsManager(instance, adsManagerProvider.get());
  }

  public static MembersInjector<RegisterFragment> create(Provider<AdsManager> adsManagerProvider) {
    return new RegisterFragment_MembersInjector(adsManagerProvider);
  }

  @InjectedFieldSignature("tv.alnera.stb.fragments.loginRegister.RegisterFragment.adsManager")
  public static void injectAdsManager(RegisterFragment instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }
}
