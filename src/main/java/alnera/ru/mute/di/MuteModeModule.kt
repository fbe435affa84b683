/*
 * Dagger module that wires mute mode: a private SharedPreferences file and a Retrofit service feed
 * the local and remote sources. Those sources plus the install_ts and date_activate_v Longs build
 * one singleton repository. It also exposes a "mute_mode" Boolean taken from the use case.
 */
package alnera.ru.mute.di

import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Named
import javax.inject.Singleton

import alnera.ru.api.ApiClient
import alnera.ru.api.models.ApiClientConfig
import alnera.ru.api.request.mute.MuteModeService
import alnera.ru.common.models.mute.MuteStatus
import alnera.ru.common.repositories.MuteModeRepository
import alnera.ru.common.usecases.muteMode.MuteModeUseCase
import alnera.ru.mute.SHARED_PREFS_KEY
import alnera.ru.mute.repository.MuteModeRepositoryImpl
import alnera.ru.mute.repository.source.MuteModeLocalSource
import alnera.ru.mute.repository.source.MuteModeRemoteSource

@Module
internal class MuteModeModule {

  @Provides
  fun provideMuteModeLocalSource(
      @Named(SHARED_PREFS_KEY) sharedPreferences: SharedPreferences
  ): MuteModeLocalSource {
    return MuteModeLocalSource(sharedPreferences)
  }

  @Provides
  fun provideMuteModeRemoteSource(
      muteModeService: MuteModeService,
      apiClientConfig: ApiClientConfig,
      @Named("install_ts") installTs: Long,
  ): MuteModeRemoteSource {
    return MuteModeRemoteSource(muteModeService, apiClientConfig, installTs)
  }

  /**
   * The same constant serves as both the qualifier and the preferences file name, and the local
   * source receives this named instance.
   */
  @Provides
  @Named(SHARED_PREFS_KEY)
  fun provideSharedPreferences(
      @ApplicationContext context: Context,
  ): SharedPreferences {
    return context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)
  }

  @Provides
  fun provideMuteModeService(apiClient: ApiClient): MuteModeService {
    // Retrofit builds the implementation from the interface's annotations on the shared client.
    return apiClient.retrofit.create(MuteModeService::class.java)
  }

  @Provides
  @Singleton
  fun provideMuteModeRepository(
      muteModeLocalSource: MuteModeLocalSource,
      muteModeRemoteSource: MuteModeRemoteSource,
      @Named("install_ts") installTs: Long,
      @Named("date_activate_v") dateActivateV: Long
  ): MuteModeRepository {
    return MuteModeRepositoryImpl(
        muteModeLocalSource,
        muteModeRemoteSource,
        installTs,
        dateActivateV,
    )
  }

  /**
   * Unscoped, so this is re-evaluated for each injection. Any status other than MuteEnabled gives
   * false.
   */
  @Provides
  @Named("mute_mode")
  fun provideIsMuted(muteModeUseCase: MuteModeUseCase): Boolean {
    return muteModeUseCase.getMuteMode(true) is MuteStatus.MuteEnabled
  }
}
