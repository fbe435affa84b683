/*
 * Keeps VOD view history. Bulk inserts replace rows by key, clearTable empties the table, and
 * reads stream either every entry or the entry for one content item.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.vod.ViewHistoryEntity

@Dao
interface VodViewHistoryDao {
    @Query("SELECT * FROM viewhistoryentity")
    fun getViewHistory(): Flow<List<ViewHistoryEntity>>

    /**
     * Picks the entry by foreignId together with serviceId; the Flow emits null when none exists.
     */
    @Query("SELECT * FROM viewhistoryentity WHERE foreignId = :foreignId AND serviceId = :serviceId")
    fun getViewHistoryForCurrentContent(foreignId: Long, serviceId: Int): Flow<ViewHistoryEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(viewHistory: List<ViewHistoryEntity>)

    @Query("DELETE FROM viewhistoryentity")
    suspend fun clearTable()
}
