/*
 * Fills four fields of a MainActivity from Dagger providers. create stores one provider per
 * dependency. injectMembers pulls a value from each provider in a fixed order and hands it to a
 * static setter that writes the field directly. The setters are public, so they can also be called
 * with ready values and no providers.
 */
package tv.alnera.stb;

import dagger.MembersInjector;
import dagger.internal.Provider;

import alnera.ru.common.usecases.config.TimeDiffUseCase;
import alnera.ru.common.usecases.language.LanguageUseCase;

import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.PaymentsPlatforms;
import tv.alnera.stb.ads.AdsManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  // Each provider is asked once per injectMembers call; whether it returns a new or shared object
  // depends on the binding's scope, not on this class.
  private final Provider<AdsManager> adsManagerProvider;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  private final Provider<TimeDiffUseCase> timeDiffUseCaseProvider;

  private final Provider<PaymentsPlatforms> paymentsPlatformsProvider;

  private MainActivity_MembersInjector(Provider<AdsManager> adsManagerProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider,
      Provider<PaymentsPlatforms> paymentsPlatformsProvider) {
    this.adsManagerProvider = adsManagerProvider;
    this.languageUseCaseProvider = languageUseCaseProvider;
    this.timeDiffUseCaseProvider = timeDiffUseCaseProvider;
    this.paymentsPlatformsProvider = paymentsPlatformsProvider;
  }

  // The only way to build an injector, since the constructor is private; the providers are stored
  // as given, with no null check here.
  public static MembersInjector<MainActivity> create(Provider<AdsManager> adsManagerProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<TimeDiffUseCase> timeDiffUseCaseProvider,
      Provider<PaymentsPlatforms> paymentsPlatformsProvider) {
    return new MainActivity_MembersInjector(adsManagerProvider, languageUseCaseProvider, timeDiffUseCaseProvider, paymentsPlatformsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Runs in declaration order; a provider that throws stops injection and leaves the later
    // fields unset.
    injectAdsManager(instance, adsManagerProvider.get());
    injectLanguageUseCase(instance, languageUseCaseProvider.get());
    injectTimeDiffUseCase(instance, timeDiffUseCaseProvider.get());
    injectPaymentsPlatforms(instance, paymentsPlatformsProvider.get());
  }

  public static void injectAdsManager(MainActivity instance, AdsManager adsManager) {
    // Assigns the field directly, so MainActivity must keep it non-private and visible within this
    // package.
    instance.adsManager = adsManager;
  }

  public static void injectLanguageUseCase(MainActivity instance, LanguageUseCase languageUseCase) {
    instance.languageUseCase = languageUseCase;
  }

  public static void injectTimeDiffUseCase(MainActivity instance, TimeDiffUseCase timeDiffUseCase) {
    instance.timeDiffUseCase = timeDiffUseCase;
  }

  public static void injectPaymentsPlatforms(MainActivity instance,
      PaymentsPlatforms paymentsPlatforms) {
    instance.paymentsPlatforms = paymentsPlatforms;
  }
}
