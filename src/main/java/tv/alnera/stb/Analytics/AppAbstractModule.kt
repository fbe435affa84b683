/*
 * Dagger module that binds ReporterImpl as the app's Reporter, so injecting Reporter yields it.
 */
package tv.alnera.stb.Analytics

import dagger.Binds
import dagger.Module
import alnera.ru.common.statistic.Reporter

@Module
abstract class AppAbstractModule {

    @Binds
    abstract fun provideReporter(reporterImpl: ReporterImpl): Reporter
}
