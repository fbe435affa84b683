/*
 * Exposes the repository's country filter lists as a flow to observe, or as one suspended
 * snapshot.
 */
package alnera.ru.common.usecases.vod.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.config.CountryFiltersData
import alnera.ru.common.repositories.vod.VodConfigRepository

class CountryFiltersUseCase @Inject constructor(
    private val vodConfigRepository: VodConfigRepository
) {
    fun getFlow(): Flow<List<CountryFiltersData>> = vodConfigRepository.getCountryFiltersData()

    /**
     * Only the first emitted list is returned, and later repository updates never reach this
     * caller.
     */
    suspend fun get(): List<CountryFiltersData> =vodConfigRepository.getCountryFiltersData().first()
}
