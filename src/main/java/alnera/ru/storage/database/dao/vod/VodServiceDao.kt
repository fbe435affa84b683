/*
 * Streams VOD services as Flows, either all of them or the one whose id matches.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.vod.ServiceEntity

@Dao
interface VodServiceDao {
    @Query("SELECT * FROM serviceentity")
    fun getServices(): Flow<List<ServiceEntity>>

    /**
     * Matches the id column, whereas VodConfigDao.getServiceById matches extId.
     */
    @Query("SELECT * FROM serviceentity WHERE id = :id")
    fun getServicesById(id: Int): Flow<ServiceEntity>
}
