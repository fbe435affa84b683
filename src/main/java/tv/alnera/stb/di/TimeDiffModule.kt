/*
 * Supplies the serverUserTimeDiff flow used by ConfigModule. The flow emits the single value
 * DateClass gives when the binding is created, so later changes never appear.
 */
package tv.alnera.stb.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import tv.alnera.stb.VideoViewFolder.DateClass

@Module
class TimeDiffModule {

    @Provides
    @Named("serverUserTimeDiff")
    fun provideTimeDiff(@ApplicationContext context: Context): Flow<Long> =
        flowOf(DateClass.getTimeDiffMskDev())
}
