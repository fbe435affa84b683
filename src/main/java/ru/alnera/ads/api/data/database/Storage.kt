/*
 * Double-checked singleton: the @Volatile read skips the lock once the database is built, and the
 * second check inside synchronized stops a second build.
 */
package ru.alnera.ads.api.data.database

import android.content.Context
import androidx.room.Room

/**
 * One AdsDatabase per process, built on first use.
 */
object Storage {

    @Volatile
    private var instance: AdsDatabase? = null

    fun getInstance(context: Context): AdsDatabase = instance ?: synchronized(this) {
        // Using applicationContext keeps no Activity alive.
        instance ?: Room.databaseBuilder(context.applicationContext, AdsDatabase::class.java, "ads_database")
            .fallbackToDestructiveMigration(true)
            .build()
            .also { instance = it }
    }
}
