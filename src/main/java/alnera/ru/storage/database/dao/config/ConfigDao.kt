/*
 * Holds app configuration in configentity and the user region in region_entity. Inserts replace
 * rows that share a key, single columns are read directly, and the time difference, documents and
 * share text are streamed as Flows.
 */
package alnera.ru.storage.database.dao.config

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.config.ConfigEntity
import alnera.ru.storage.models.config.DocumentEntityData
import alnera.ru.storage.models.config.RegionEntity

@Dao
interface ConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(configEntity: ConfigEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRegion(regionEntity: RegionEntity)

    /**
     * Returns the first region row, or null while the table is empty.
     */
    @Query("SELECT * FROM region_entity")
    suspend fun getRegion(): RegionEntity?

    @Query("SELECT iso_3166_2 FROM region_entity")
    suspend fun getRegionIso3166_2(): String?

    @Query("SELECT hash_sum FROM configentity")
    suspend fun getHashSum(): String?

    @Query("SELECT timeDiff FROM configentity")
    fun getTimeDiffFlow(): Flow<Long>

    @Update
    fun updateConfig(configEntity: ConfigEntity)

    /**
     * Changes only the row with id 0; if that row does not exist, nothing is updated.
     */
    @Query("UPDATE configentity SET timeDiff = :newTimeDiff WHERE id = 0")
    fun updateTimeDiff(newTimeDiff: Long)

    @Query("SELECT documents FROM configentity")
    fun getDocuments(): Flow<DocumentEntityData>

    @Query("SELECT shareDescriptionText FROM configentity")
    fun getShareText(): Flow<String>
}
