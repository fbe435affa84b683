/*
 * Streams every row of collectionsentity as a Flow that emits again whenever the table changes.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.vod.CollectionsEntity

@Dao
interface VodCollectionsDao {
    @Query("SELECT * FROM collectionsentity")
    fun getCollections(): Flow<List<CollectionsEntity>>
}
