/*
 * Streams all rows of countryfiltersentity as a Flow that emits again on each table change.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.storage.models.vod.CountryFiltersEntity

@Dao
interface VodCountryDao {
    @Query("SELECT * FROM countryfiltersentity")
    fun getCountry(): Flow<List<CountryFiltersEntity>>
}
