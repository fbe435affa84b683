/*
 * Keeps EPG programme rows per channel. A dated refresh replaces whole days inside one
 * transaction. Reads return programmes ordered by start_time as Flows that emit again when the
 * table changes.
 */
package alnera.ru.storage.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.epg.EpgEntity

@Dao
interface EpgDao {

    @Insert
    fun insert(epgList: List<EpgEntity>)

    @Query("DELETE FROM epgentity WHERE date = :date AND channelId = :channelId")
    fun clearByDate(channelId: Long, date: String)

    /**
     * Runs in one transaction and deletes every listed date before inserting. Readers never see a
     * day half-replaced, and freshly inserted rows are not removed by their own date's delete. An
     * empty date list just appends epgList.
     */
    @Transaction
    suspend fun insertWithClearByDate(channelId: Long, epgList: List<EpgEntity>, date: List<String>) {
        date.forEach {
            clearByDate(channelId, it)
        }
        insert(epgList)
    }

    @Query("DELETE FROM epgentity WHERE channelId = :channelId")
    suspend fun clear(channelId: Long)

    @Query("DELETE FROM epgentity")
    fun clearAll()

    /**
     * Overlap test: for a window of 1000..2000, a programme running 900..1100 is kept, but one
     * starting at 2000 is dropped. GROUP BY start_time leaves one row per start time.
     */
    @Query("""
        SELECT * FROM epgentity WHERE channelId = :channelId 
        AND end_time > :timeStart AND start_time < :timeStop GROUP BY start_time ORDER BY start_time
    """)
    fun getDailyEpgFlow(
        channelId: Long,
        timeStart: Long,
        timeStop: Long
    ): Flow<List<EpgEntity>>

    /**
     * Same overlap window as getDailyEpgFlow but without grouping, so rows that share a start_time
     * all come back.
     */
    @Query("""
        SELECT * FROM epgentity WHERE channelId = :channelId 
        AND end_time > :timeStart AND start_time < :timeStop ORDER BY start_time
    """)
    fun getDailyEpgCut(
        channelId: Long,
        timeStart: Long,
        timeStop: Long
    ): Flow<List<EpgEntity>>

    @Query("SELECT * FROM epgentity WHERE channelId = :channelId ORDER BY start_time")
    fun getEpgFlow(channelId: Long): Flow<List<EpgEntity>>

    /**
     * Unlike the window queries, this leaves out a programme already running at timestamp, because
     * its start_time is earlier.
     */
    @Query("SELECT * FROM epgentity WHERE channelId = :channelId AND start_time >= :timestamp ORDER BY start_time")
    fun getEpgFromTimeFlow(channelId: Long, timestamp: Long): Flow<List<EpgEntity>>
}
