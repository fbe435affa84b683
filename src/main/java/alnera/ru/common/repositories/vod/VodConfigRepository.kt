/*
 * Interface for video-on-demand configuration. It exposes each catalog list, such as categories,
 * collections, filters, genres, member types, services and years, as a Flow that callers keep
 * observing. loadConfig reports a load as a Flow of DataState with no payload.
 */
package alnera.ru.common.repositories.vod

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.vod.config.CountryFiltersData
import alnera.ru.common.models.vod.config.FilterData
import alnera.ru.common.models.vod.config.MemberTypeData
import alnera.ru.common.models.vod.config.ServiceData
import alnera.ru.common.models.vod.config.VodCategoryData
import alnera.ru.common.models.vod.config.VodConfigCollectionsData
import alnera.ru.common.models.vod.config.VodGenresData
import alnera.ru.common.models.vod.config.YearFiltersData
import alnera.ru.common.utils.DataState

interface VodConfigRepository {
    fun getCategory(): Flow<List<VodCategoryData>>
    /**
     * The single-id lookups return a nullable item, so callers must handle an id that matches
     * nothing. getCategoryByIds returns a plain list instead.
     */
    fun getCategoryById(id: Int): Flow<VodCategoryData?>
    fun getCategoryByIds(ids: List<Int>): Flow<List<VodCategoryData>>
    fun getCollectionsData(): Flow<List<VodConfigCollectionsData>>
    fun getCountryFiltersData(): Flow<List<CountryFiltersData>>
    fun getFilterData(): Flow<List<FilterData>>
    fun getGenresData(): Flow<List<VodGenresData>>
    fun getMemberTypeData(): Flow<List<MemberTypeData>>
    fun getServiceData(): Flow<List<ServiceData>>
    fun getYearFiltersData(): Flow<List<YearFiltersData>>
    fun getServiceDataById(id: Int): Flow<ServiceData?>

    fun loadConfig(): Flow<DataState<Unit>>
    fun forcedUpdateViewHistory()
}
