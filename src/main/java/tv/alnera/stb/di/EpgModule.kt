/*
 * Fixes the Epg behaviour: the local source uses its ALL strategy, and times follow the Server
 * time strategy.
 */
package tv.alnera.stb.di

import dagger.Module
import dagger.Provides
import alnera.ru.common.utils.TimeUtil
import alnera.ru.epg.repository.sources.EpgLocalSource

@Module
class EpgModule {

    @Provides
    fun provideEpgLocalSourceStrategy(): EpgLocalSource.Strategy =
        EpgLocalSource.Strategy.ALL

    @Provides
    fun provideEpgTimeStrategy(): TimeUtil.TimeStrategy = TimeUtil.TimeStrategy.Server
}
