/*
 * Builds AdsManager objects for Dagger: create() captures nine providers, and each get() pulls one
 * value from every provider and passes them, in constructor order, to newInstance, which calls the
 * AdsManager constructor. Nothing is built until get() runs, and every get() call makes a new
 * AdsManager rather than reusing one. newInstance can also be called directly with plain values,
 * bypassing the providers.
 */
package tv.alnera.stb.ads;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.common.usecases.epg.CurrentVitrinaEpgIdUseCase;

public final class AdsManager_Factory implements Factory<AdsManager> {
  /**
   * The provider fields are set once and never reassigned. The four String providers and the two
   * Boolean providers are told apart only by position, so swapping two of them in create() would
   * still compile but would feed wrong values to AdsManager.
   */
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
   * Private, so instances come only from create(). It stores the providers without calling any of
   * them.
   */
  private AdsManager_Factory(Provider<String> adsLabelProvider,
      Provider<String> adsButtonProvider, Provider<String> languageProvider,
      Provider<Integer> userTzProvider, Provider<Boolean> isTvModeProvider,
      Provider<Boolean> hasSubscriptionsProvider, Provider<String> xLhdAgentProvider,
      Provider<String> userAgentProvider,
      Provider<CurrentVitrinaEpgIdUseCase> currentVitrinaEpgIdUseCaseProvider) {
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
    // Java evaluates the arguments left to right, so the providers are queried in the order
    // listed. userTz, isTvMode and hasSubscriptions are unboxed from Integer and Boolean, so a
    // null from any of those three providers throws NullPointerException here.
    return newInstance(adsLabelProvider.get(), adsButtonProvider.get(), languageProvider.get(), userTzProvider.get(), isTvModeProvider.get(), hasSubscriptionsProvider.get(), xLhdAgentProvider.get(), userAgentProvider.get(), currentVitrinaEpgIdUseCaseProvider.get());
  }

  public static AdsManager_Factory create(Provider<String> adsLabelProvider,
      Provider<String> adsButtonProvider, Provider<String> languageProvider,
      Provider<Integer> userTzProvider, Provider<Boolean> isTvModeProvider,
      Provider<Boolean> hasSubscriptionsProvider, Provider<String> xLhdAgentProvider,
      Provider<String> userAgentProvider,
      Provider<CurrentVitrinaEpgIdUseCase> currentVitrinaEpgIdUseCaseProvider) {
    return new AdsManager_Factory(adsLabelProvider, adsButtonProvider, languageProvider, userTzProvider, isTvModeProvider, hasSubscriptionsProvider, xLhdAgentProvider, userAgentProvider, currentVitrinaEpgIdUseCaseProvider);
  }

  public static AdsManager newInstance(String adsLabel, String adsButton, String language,
      int userTz, boolean isTvMode, boolean hasSubscriptions, String xLhdAgent, String userAgent,
      CurrentVitrinaEpgIdUseCase currentVitrinaEpgIdUseCase) {
    return new AdsManager(adsLabel, adsButton, language, userTz, isTvMode, hasSubscriptions, xLhdAgent, userAgent, currentVitrinaEpgIdUseCase);
  }
}
