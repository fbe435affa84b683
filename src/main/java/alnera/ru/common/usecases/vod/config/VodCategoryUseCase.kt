/*
 * Exposes the repository's VOD categories as a live flow or as the single first list.
 */
package alnera.ru.common.usecases.vod.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.config.VodCategoryData
import alnera.ru.common.repositories.vod.VodConfigRepository

class VodCategoryUseCase @Inject constructor(
    private val vodConfigRepository: VodConfigRepository
) {
    fun getFlow(): Flow<List<VodCategoryData>> = vodConfigRepository.getCategory()

    /**
     * Suspends until the category flow emits once, and the rest of the stream is dropped.
     */
    suspend fun get(): List<VodCategoryData> = vodConfigRepository.getCategory().first()
}
