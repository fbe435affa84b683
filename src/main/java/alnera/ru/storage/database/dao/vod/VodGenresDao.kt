/*
 * Streams genres as Flows, either every row or only those with offlineIsShow set to 1.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.vod.GenresEntity

@Dao
interface VodGenresDao {
    @Query("SELECT * FROM genresentity")
    fun getGenres(): Flow<List<GenresEntity>>

    @Query("SELECT * FROM genresentity WHERE offlineIsShow = 1")
    fun getGenresNeedShow(): Flow<List<GenresEntity>>
}
