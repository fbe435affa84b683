/*
 * Dagger module that wires the EPG layer. It builds one EpgRepositoryImpl from its local, remote
 * and showcase sources, plus the config repository, the time strategy and the mute flag. It also
 * creates the Retrofit EpgService from the shared ApiClient, exposes the two EPG DAOs from
 * AppDatabase, and supplies the AdsModule that EpgVitrinaSource uses.
 */
package alnera.ru.epg.di

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import alnera.ru.api.ApiClient
import alnera.ru.api.models.ApiClientConfig
import alnera.ru.api.request.epg.EpgService
import alnera.ru.common.repositories.ConfigRepository
import alnera.ru.common.repositories.EpgRepository
import alnera.ru.common.utils.TimeUtil
import alnera.ru.epg.repository.EpgRepositoryImpl
import alnera.ru.epg.repository.sources.EpgLocalSource
import alnera.ru.epg.repository.sources.EpgVitrinaSource
import alnera.ru.epg.repository.sources.remote.EpgRemoteSource
import alnera.ru.storage.database.AppDatabase
import alnera.ru.storage.database.dao.EpgCacheDao
import alnera.ru.storage.database.dao.EpgDao

import tv.alnera.adsmodule.AdsModule

@Module
class EpgModule {

    /**
     * Singleton, so every consumer shares one repository; isMuted is read from the mute_mode
     * binding once, when the repository is built, and kept as a plain value.
     */
    @Provides
    @Singleton
    fun provideEpgRepository(
        epgLocalSource: EpgLocalSource,
        epgRemoteSource: EpgRemoteSource,
        configRepository: ConfigRepository,
        timeStrategy: TimeUtil.TimeStrategy,
        vitrinaSource: EpgVitrinaSource,
        @Named("mute_mode") isMuted: Boolean,
    ): EpgRepository =
        EpgRepositoryImpl(
            localSource = epgLocalSource,
            remoteSource = epgRemoteSource,
            configRepository = configRepository,
            vitrinaSource = vitrinaSource,
            timeStrategy = timeStrategy,
            isMuted = isMuted,
        )

    /**
     * Unscoped, so each injection calls retrofit.create again and gets its own service proxy.
     */
    @Provides
    fun provideEpgService(
        apiClient: ApiClient,
    ): EpgService =
        apiClient.retrofit.create(EpgService::class.java)

    @Provides
    @Singleton
    fun provideEpgDao(appDatabase: AppDatabase): EpgDao = appDatabase.epgDao()

    @Provides
    @Singleton
    fun provideEpgCacheDao(appDatabase: AppDatabase): EpgCacheDao =
        appDatabase.epgCacheDao()

    /**
     * The headers are copied with toMutableMap, so AdsModule gets its own mutable map; the base
     * URL comes from the api_domain string, not from ApiClientConfig, and getInstance is called on
     * every injection.
     */
    @Provides
    fun provideAdsModuleV2(
        apiClientConfig: ApiClientConfig,
        @Named("api_domain") mainDomain: String,
    ): AdsModule =
        AdsModule.getInstance(
            headersMap = apiClientConfig.headersMap.toMutableMap(),
            baseUrl = mainDomain
        )

}
