/*
 * Serves repository service data as a full list, by flow or snapshot, or as one entry found by id.
 */
package alnera.ru.common.usecases.vod.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.config.ServiceData
import alnera.ru.common.repositories.vod.VodConfigRepository

class ServiceUseCase @Inject constructor(
    private val vodConfigRepository: VodConfigRepository
) {
    fun getFlow(): Flow<List<ServiceData>> = vodConfigRepository.getServiceData()

    suspend fun get(): List<ServiceData> = vodConfigRepository.getServiceData().first()

    /**
     * Takes the first value of the by-id flow, which is typed nullable, so callers must handle
     * null.
     */
    suspend fun getById(id: Int): ServiceData? = vodConfigRepository.getServiceDataById(id).first()
}
