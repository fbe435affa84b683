/*
 * Provides a single ConfigRepository that loads nothing itself. Its time difference is the
 * injected serverUserTimeDiff flow, and document and share-text requests get flows that complete
 * without emitting.
 */
package tv.alnera.stb.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import alnera.ru.common.models.config.DocumentData
import alnera.ru.common.repositories.ConfigRepository
import alnera.ru.common.utils.DataState

@Module
class ConfigModule {

    @Provides
    @Singleton
    fun provideConfigRepository(
        @ApplicationContext context: Context,
        @Named("serverUserTimeDiff") timeDiff: Flow<Long>,
    ) : ConfigRepository {

        return object : ConfigRepository {
            override fun getTimeDiff(): Flow<Long> = timeDiff

            override suspend fun loadConfig(
                regionIsoChanged: suspend (Int, Int) -> Unit,
                hashSumChanged: suspend (Int, Int) -> Unit,
            ) {
                //Ничего не делаем эта информация нам не нужна
            }

            /**
             * Collectors of these flows receive no DataState at all, not even a loading or error
             * state, so callers must handle completion with no value.
             */
            override fun getPrivateDocuments(): Flow<DataState<DocumentData>> = emptyFlow()
            override fun getShareText(): Flow<DataState<String>> = emptyFlow()
        }
    }
}
