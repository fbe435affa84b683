/*
 * Keeps one lazily built AppDatabase per process and registers the manual migrations on the first
 * build.
 */
package alnera.ru.storage.database

import android.content.Context
import androidx.room.Room

object Storage {

    private var storage: AppDatabase? = null

    /**
     * Synchronized so that concurrent first calls build the database only once. Later calls ignore
     * context and storageName and return the cached instance.
     */
    @Synchronized
    fun getInstance(context: Context, storageName: String): AppDatabase {
        if (storage != null) {
            return storage!!
        }

        val database = Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            storageName
        ).addMigrations(
            RoomMigration.MIGRATION_5_6,
            RoomMigration.MIGRATION_6_7
        ).build()
        storage = database
        return database
    }
}
