/*
 * Groups the whole VOD configuration into eight immutable lists, one per kind of entity, with
 * equality and copying generated from all of them.
 */
package alnera.ru.storage.models.vod

data class VodConfigEntity(
    val services: List<ServiceEntity>,
    val filters: List<FilterEntity>,
    val collections: List<CollectionsEntity>,
    val categories: List<VodCategoryEntity>,
    val genres: List<GenresEntity>,
    val videoCountryFilters: List<CountryFiltersEntity>,
    val videoYearFilters: List<YearFiltersEntity>,
    val memberTypes: List<MemberTypeEntity>
)
