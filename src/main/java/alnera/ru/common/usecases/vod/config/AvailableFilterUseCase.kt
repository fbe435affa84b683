/*
 * Exposes the repository's filter data as a live flow or, through get, as a one-time snapshot.
 */
package alnera.ru.common.usecases.vod.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.config.FilterData
import alnera.ru.common.repositories.vod.VodConfigRepository

class AvailableFilterUseCase @Inject constructor(
    private val vodConfigRepository: VodConfigRepository
) {
    fun getFlow(): Flow<List<FilterData>> = vodConfigRepository.getFilterData()

    /**
     * Suspends until the first emission and returns it, so later updates are ignored.
     */
    suspend fun get(): List<FilterData> = vodConfigRepository.getFilterData().first()
}
