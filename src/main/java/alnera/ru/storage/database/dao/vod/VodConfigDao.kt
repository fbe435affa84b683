/*
 * Saves a VOD configuration by splitting it into eight entity lists, each written to its own table
 * with REPLACE. It reads genres, country filters and services back by flag or by external id.
 * insertConfig is the entry point that fans one VodConfigEntity out to the per-table inserts.
 */
package alnera.ru.storage.database.dao.vod

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import alnera.ru.storage.models.vod.CollectionsEntity
import alnera.ru.storage.models.vod.CountryFiltersEntity
import alnera.ru.storage.models.vod.FilterEntity
import alnera.ru.storage.models.vod.GenresEntity
import alnera.ru.storage.models.vod.MemberTypeEntity
import alnera.ru.storage.models.vod.ServiceEntity
import alnera.ru.storage.models.vod.VodCategoryEntity
import alnera.ru.storage.models.vod.VodConfigEntity
import alnera.ru.storage.models.vod.YearFiltersEntity

@Dao
interface VodConfigDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertService(serviceEntity: List<ServiceEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFilter(serviceEntity: List<FilterEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCollections(serviceEntity: List<CollectionsEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategory(serviceEntity: List<VodCategoryEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGenres(serviceEntity: List<GenresEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCountryFilters(serviceEntity: List<CountryFiltersEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMemberType(serviceEntity: List<MemberTypeEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertYearFilters(serviceEntity: List<YearFiltersEntity>)

    suspend fun insertConfig(vodConfigEntity: VodConfigEntity) {
        insertService(vodConfigEntity.services)
        insertFilter(vodConfigEntity.filters)
        insertCollections(vodConfigEntity.collections)
        insertCategory(vodConfigEntity.categories)
        insertGenres(vodConfigEntity.genres)
        insertCountryFilters(vodConfigEntity.videoCountryFilters)
        insertYearFilters(vodConfigEntity.videoYearFilters)
        insertMemberType(vodConfigEntity.memberTypes)
    }

    /**
     * Filters on isShow, a different column from the offlineIsShow flag used by VodGenresDao.
     */
    @Query("SELECT * FROM genresentity WHERE isShow = 1")
    suspend fun getShowToGenres(): List<GenresEntity>

    @Query("SELECT * FROM genresentity")
    suspend fun getAllGenres(): List<GenresEntity>

    /**
     * Matches extId, not id; an empty list returns an empty result.
     */
    @Query("SELECT * FROM genresentity WHERE extId in (:ids)")
    suspend fun getGenresByIds(ids: List<Int>): List<GenresEntity>?

    @Query("SELECT * FROM countryfiltersentity WHERE extId in (:ids)")
    suspend fun getCountryFilterByIds(ids: List<Int>): List<CountryFiltersEntity>?

    @Query("SELECT * FROM serviceentity WHERE extId = :id")
    suspend fun getServiceById(id: Int): ServiceEntity?

}
