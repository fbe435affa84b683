/*
 * Reads year filter lists from the repository as a flow to observe or as a one-time suspended
 * value.
 */
package alnera.ru.common.usecases.vod.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.config.YearFiltersData
import alnera.ru.common.repositories.vod.VodConfigRepository

class YearsFilterUseCase @Inject constructor(
    private val vodConfigRepository: VodConfigRepository
) {
    fun getFlow(): Flow<List<YearFiltersData>> = vodConfigRepository.getYearFiltersData()

    /**
     * Awaits only the first emission of the year filter flow.
     */
    suspend fun get(): List<YearFiltersData> = vodConfigRepository.getYearFiltersData().first()
}
