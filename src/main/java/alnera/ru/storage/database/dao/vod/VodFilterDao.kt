/*
 * Streams all rows of filterentity as a Flow that emits again on each change.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.vod.FilterEntity

@Dao
interface VodFilterDao {
    @Query("SELECT * FROM filterentity")
    fun getVodFilters(): Flow<List<FilterEntity>>
}
