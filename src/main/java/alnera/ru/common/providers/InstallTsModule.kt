package alnera.ru.common.providers

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Named

@Module
class InstallTsModule {

    // Install time in seconds; falls back to the current time if the package info is unavailable
    @Provides
    @Named(value = "install_ts")
    fun provideInstallTS(@ApplicationContext applicationContext: Context): Long {
        // Not scoped, so this is recomputed for each injection, and the fallback can differ
        // between calls.
        return try {
            // firstInstallTime is in milliseconds, for example 5000123 becomes 5000 seconds.
            applicationContext.packageManager.getPackageInfo(applicationContext.packageName,0).firstInstallTime/1000
        } catch (e: Exception){
            System.currentTimeMillis()/1000
        }
    }

}
