/*
 * Streams all rows of yearfiltersentity as a Flow that emits again on each change.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.vod.YearFiltersEntity

@Dao
interface VodYearsDao {
    @Query("SELECT * FROM yearfiltersentity")
    fun getYears(): Flow<List<YearFiltersEntity>>
}
