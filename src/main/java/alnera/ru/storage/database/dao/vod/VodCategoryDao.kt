/*
 * Reads VOD categories from categoryentity as Flows: all rows, the row with a given id, or the
 * rows whose id is in a list.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.vod.VodCategoryEntity

@Dao
interface VodCategoryDao {
    @Query("SELECT * FROM categoryentity")
    fun getCategoryFlow(): Flow<List<VodCategoryEntity>>

    @Query("SELECT * FROM categoryentity WHERE id = :id")
    fun getCategoryFlowById(id: Int): Flow<VodCategoryEntity>

    /**
     * An empty ids list yields an empty list.
     */
    @Query("SELECT * FROM categoryentity WHERE id IN (:ids)")
    fun getCategoryFlowByIds(ids: List<Int>): Flow<List<VodCategoryEntity>>
}
