/*
 * Reads single values from ads_body_primitives; each LIMIT 1 query returns null on an empty table
 * or a NULL column.
 */
package ru.alnera.ads.api.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.api.data.models.entities.AdsBodyPrimitivesEntity

/**
 * The config's body primitives (one row).
 */
@Dao
interface AdsBodyPrimitivesDao {

    /**
     * With REPLACE, an entity whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: AdsBodyPrimitivesEntity)

    /**
     * With several rows, LIMIT 1 without ORDER BY returns whichever row SQLite reads first.
     */
    @Query("SELECT applovin_sdk_key FROM ads_body_primitives LIMIT 1")
    suspend fun getAppLovinSdkKey(): String?

    @Query("SELECT applovin_sdk_key FROM ads_body_primitives LIMIT 1")
    fun getAppLovinSdkKeyFlow(): Flow<String?>

    /**
     * Flow queries like this one re-emit after writes to the table.
     */
    @Query("SELECT yandex_sdk_url FROM ads_body_primitives LIMIT 1")
    fun getYandexSdkUrl(): Flow<String?>

    @Query("SELECT interval_request_v FROM ads_body_primitives LIMIT 1")
    suspend fun getIntervalRequestV(): Int?

    @Query("SELECT cache_ttl_v FROM ads_body_primitives LIMIT 1")
    suspend fun getCacheTtlV(): Int?
}
