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
    val category: Flow<List<VodCategoryData>>
    /**
     * The element type is nullable, so collectors must handle the case where no category comes
     * back for the id.
     */
    fun getCategoryById(id: Int): Flow<VodCategoryData?>
    fun getCategoryByIds(ids: List<Int>): Flow<List<VodCategoryData>>
    val collectionsData: Flow<List<VodConfigCollectionsData>>
    val countryFiltersData: Flow<List<CountryFiltersData>>
    val filterData: Flow<List<FilterData>>
    val genresData: Flow<List<VodGenresData>>
    val memberTypeData: Flow<List<MemberTypeData>>
    val serviceData: Flow<List<ServiceData>>
    val yearFiltersData: Flow<List<YearFiltersData>>
    fun getServiceDataById(id: Int): Flow<ServiceData?>

    /**
     * The state carries only Unit, so any loaded config has to be read through the other members,
     * not from this result.
     */
    fun loadConfig(): Flow<DataState<Unit>>
    fun forcedUpdateViewHistory()
}
