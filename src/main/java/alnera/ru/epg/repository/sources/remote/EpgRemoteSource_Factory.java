/*
 * Builds EpgRemoteSource objects for Dagger. create() stores eight providers, and each get() call
 * takes one value from every provider and hands them to newInstance, which calls the
 * EpgRemoteSource constructor. The factory holds only the providers and caches nothing. Whether
 * two get() calls share a service, DAO or domain string therefore depends only on how those
 * providers are scoped.
 */
package alnera.ru.epg.repository.sources.remote;

import dagger.internal.Factory;
import dagger.internal.Provider;

import alnera.ru.api.models.ApiClientConfig;
import alnera.ru.api.request.epg.EpgService;
import alnera.ru.common.receivers.NetworkConnectionReceiver;
import alnera.ru.common.statistic.Reporter;
import alnera.ru.common.usecases.language.LanguageUseCase;
import alnera.ru.storage.database.dao.EpgCacheDao;
import alnera.ru.storage.database.dao.EpgDao;

/**
 * All fields are final and set once in the constructor, and the factory holds providers, never the
 * values they yield.
 */
public final class EpgRemoteSource_Factory implements Factory<EpgRemoteSource> {
  private final Provider<EpgService> epgServiceProvider;

  private final Provider<ApiClientConfig> apiClientConfigProvider;

  private final Provider<EpgDao> epgDaoProvider;

  private final Provider<EpgCacheDao> epgCacheDaoProvider;

  private final Provider<Reporter> reporterProvider;

  private final Provider<LanguageUseCase> languageUseCaseProvider;

  private final Provider<NetworkConnectionReceiver> networkConnectionReceiverProvider;

  /**
   * This is the only String provider here, and it feeds the eighth constructor argument. Its
   * position in create() and newInstance must match mainDomain's, because the compiler cannot
   * catch a misplaced value of the same type.
   */
  private final Provider<String> mainDomainProvider;

  /**
   * The constructor is private, so create() is the only way to build one; the arguments are stored
   * without null checks.
   */
  private EpgRemoteSource_Factory(Provider<EpgService> epgServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<EpgDao> epgDaoProvider,
      Provider<EpgCacheDao> epgCacheDaoProvider, Provider<Reporter> reporterProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<NetworkConnectionReceiver> networkConnectionReceiverProvider,
      Provider<String> mainDomainProvider) {
    this.epgServiceProvider = epgServiceProvider;
    this.apiClientConfigProvider = apiClientConfigProvider;
    this.epgDaoProvider = epgDaoProvider;
    this.epgCacheDaoProvider = epgCacheDaoProvider;
    this.reporterProvider = reporterProvider;
    this.languageUseCaseProvider = languageUseCaseProvider;
    this.networkConnectionReceiverProvider = networkConnectionReceiverProvider;
    this.mainDomainProvider = mainDomainProvider;
  }

  /**
   * Resolves all eight providers left to right in argument order on every call, so each call
   * yields a new EpgRemoteSource. An exception from any provider propagates, and no instance is
   * built.
   */
  @Override
  public EpgRemoteSource get() {
    return newInstance(epgServiceProvider.get(), apiClientConfigProvider.get(), epgDaoProvider.get(), epgCacheDaoProvider.get(), reporterProvider.get(), languageUseCaseProvider.get(), networkConnectionReceiverProvider.get(), mainDomainProvider.get());
  }

  /**
   * The parameter order mirrors the EpgRemoteSource constructor, and the method does no work
   * beyond wrapping the providers.
   */
  public static EpgRemoteSource_Factory create(Provider<EpgService> epgServiceProvider,
      Provider<ApiClientConfig> apiClientConfigProvider, Provider<EpgDao> epgDaoProvider,
      Provider<EpgCacheDao> epgCacheDaoProvider, Provider<Reporter> reporterProvider,
      Provider<LanguageUseCase> languageUseCaseProvider,
      Provider<NetworkConnectionReceiver> networkConnectionReceiverProvider,
      Provider<String> mainDomainProvider) {
    return new EpgRemoteSource_Factory(epgServiceProvider, apiClientConfigProvider, epgDaoProvider, epgCacheDaoProvider, reporterProvider, languageUseCaseProvider, networkConnectionReceiverProvider, mainDomainProvider);
  }

  /**
   * Builds directly from ready values without providers, so a caller that already holds the
   * dependencies can use it. get() delegates here.
   */
  public static EpgRemoteSource newInstance(EpgService epgService, ApiClientConfig apiClientConfig,
      EpgDao epgDao, EpgCacheDao epgCacheDao, Reporter reporter, LanguageUseCase languageUseCase,
      NetworkConnectionReceiver networkConnectionReceiver, String mainDomain) {
    return new EpgRemoteSource(epgService, apiClientConfig, epgDao, epgCacheDao, reporter, languageUseCase, networkConnectionReceiver, mainDomain);
  }
}
