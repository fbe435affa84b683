/*
 * Provides one AppDatabase per component, opened through Storage under the name platform_db.
 * Changing that name would point the app at a different database.
 */
package tv.alnera.stb.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import alnera.ru.storage.database.AppDatabase
import alnera.ru.storage.database.Storage

@Module
class StorageModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Storage.getInstance(context = context, storageName = "platform_db")
}
