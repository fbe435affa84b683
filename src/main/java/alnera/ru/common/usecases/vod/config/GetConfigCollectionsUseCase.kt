/*
 * Wraps the repository's config collections: getFlow streams every update, while get suspends for
 * the first list only.
 */
package alnera.ru.common.usecases.vod.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.config.VodConfigCollectionsData
import alnera.ru.common.repositories.vod.VodConfigRepository

class GetConfigCollectionsUseCase @Inject constructor(
    private val vodConfigRepository: VodConfigRepository
) {
    fun getFlow(): Flow<List<VodConfigCollectionsData>> = vodConfigRepository.getCollectionsData()

    /**
     * If the flow completes without emitting, first() throws NoSuchElementException.
     */
    suspend fun get(): List<VodConfigCollectionsData> = vodConfigRepository.getCollectionsData().first()
}
