/*
 * Routes AdsManager construction through AdsModule.provideAdsManager instead of calling the
 * constructor directly. create() takes the module plus nine providers, and each get() reads every
 * provider once and passes the values to the module method. The result is checked for null before
 * it is returned. Nothing is cached here, so every get() calls the module again.
 */
package tv.alnera.stb.ads.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import alnera.ru.common.usecases.epg.CurrentVitrinaEpgIdUseCase;

import tv.alnera.stb.ads.AdsManager;

public final class AdsModule_ProvideAdsManagerFactory implements Factory<AdsManager> {
  /**
   * The module instance is the object provideAdsManager is invoked on. All get() calls share it,
   * and it is never replaced after construction.
   */
  private final AdsModule module;

  private final Provider<String> adsLabelProvider;

  private final Provider<String> adsButtonProvider;

  private final Provider<String> languageProvider;

  private final Provider<Integer> userTzProvider;

  private final Provider<Boolean> isTvModeProvider;

  private final Provider<Boolean> hasSubscriptionsProvider;

  private final Provider<String> xLhdAgentProvider;

  private final Provider<String> userAgentProvider;

  private final Provider<CurrentVitrinaEpgIdUseCase> currentVitrinaEpgIdUseCaseProvider;

  /**
   * Private, so instances come only from create(), which passes the arguments in the same order as
   * the fields.
   */
  private AdsModule_ProvideAdsManagerFactory(AdsModule module, Provider<String> adsLabelProvider,
      Provider<String> adsButtonProvider, Provider<String> languageProvider,
      Provider<Integer> userTzProvider, Provider<Boolean> isTvModeProvider,
      Provider<Boolean> hasSubscriptionsProvider, Provider<String> xLhdAgentProvider,
      Provider<String> userAgentProvider,
      Provider<CurrentVitrinaEpgIdUseCase> currentVitrinaEpgIdUseCaseProvider) {
    this.module = module;
    this.adsLabelProvider = adsLabelProvider;
    this.adsButtonProvider = adsButtonProvider;
    this.languageProvider = languageProvider;
    this.userTzProvider = userTzProvider;
    this.isTvModeProvider = isTvModeProvider;
    this.hasSubscriptionsProvider = hasSubscriptionsProvider;
    this.xLhdAgentProvider = xLhdAgentProvider;
    this.userAgentProvider = userAgentProvider;
    this.currentVitrinaEpgIdUseCaseProvider = currentVitrinaEpgIdUseCaseProvider;
  }

  @Override
  public AdsManager get() {
    // The providers are read left to right in parameter order. The Integer and the two Boolean
    // values are unboxed for provideAdsManager, so a null from any of those providers throws
    // NullPointerException before the module is reached.
    return provideAdsManager(module, adsLabelProvider.get(), adsButtonProvider.get(), languageProvider.get(), userTzProvider.get(), isTvModeProvider.get(), hasSubscriptionsProvider.get(), xLhdAgentProvider.get(), userAgentProvider.get(), currentVitrinaEpgIdUseCaseProvider.get());
  }

  public static AdsModule_ProvideAdsManagerFactory create(AdsModule module,
      Provider<String> adsLabelProvider, Provider<String> adsButtonProvider,
      Provider<String> languageProvider, Provider<Integer> userTzProvider,
      Provider<Boolean> isTvModeProvider, Provider<Boolean> hasSubscriptionsProvider,
      Provider<String> xLhdAgentProvider, Provider<String> userAgentProvider,
      Provider<CurrentVitrinaEpgIdUseCase> currentVitrinaEpgIdUseCaseProvider) {
    return new AdsModule_ProvideAdsManagerFactory(module, adsLabelProvider, adsButtonProvider, languageProvider, userTzProvider, isTvModeProvider, hasSubscriptionsProvider, xLhdAgentProvider, userAgentProvider, currentVitrinaEpgIdUseCaseProvider);
  }

  /**
   * Static, so the module method can be invoked with plain values and no providers.
   */
  public static AdsManager provideAdsManager(AdsModule instance, String adsLabel,
      String adsButton, String language, int userTz, boolean isTvMode, boolean hasSubscriptions,
      String xLhdAgent, String userAgent, CurrentVitrinaEpgIdUseCase currentVitrinaEpgIdUseCase) {
    // checkNotNullFromProvides turns a null AdsManager from the module into a NullPointerException
    // at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideAdsManager(adsLabel, adsButton, language, userTz, isTvMode, hasSubscriptions, xLhdAgent, userAgent, currentVitrinaEpgIdUseCase));
  }
}
