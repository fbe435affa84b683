/*
 * Supplies PaymentsPlatforms by passing a LanguageUseCase, read from its provider on each get()
 * call, into BillingModule.providePaymentPlatform. The static providePaymentPlatform makes the
 * same call for callers that already hold a LanguageUseCase. If the module returns null, Dagger's
 * Preconditions check throws instead of handing null to the dependent object.
 */
package tv.alnera.stb.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.usecases.language.LanguageUseCase;

import tv.alnera.stb.Subscriptions.SubrscriptionPlatfrormsOperations.PaymentsPlatforms;

public final class BillingModule_ProvidePaymentPlatformFactory implements Factory<PaymentsPlatforms> {
  private final BillingModule module;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  private BillingModule_ProvidePaymentPlatformFactory(BillingModule module,
      Provider<LanguageUseCase> languageUseCaseProvider) {
    this.module = module;
    this.languageUseCaseProvider = languageUseCaseProvider;
  }

  @Override
  public PaymentsPlatforms get() {
    // The language use case is fetched before the module runs, so its own construction happens
    // first.
    return providePaymentPlatform(module, languageUseCaseProvider.get());
  }

  public static BillingModule_ProvidePaymentPlatformFactory create(BillingModule module,
      Provider<LanguageUseCase> languageUseCaseProvider) {
    return new BillingModule_ProvidePaymentPlatformFactory(module, languageUseCaseProvider);
  }

  public static PaymentsPlatforms providePaymentPlatform(BillingModule instance,
      LanguageUseCase languageUseCase) {
    return Preconditions.checkNotNullFromProvides(instance.providePaymentPlatform(languageUseCase));
  }
}
