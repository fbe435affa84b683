/*
 * Gives callers the repository's genre lists, either as an ongoing flow or as a single awaited
 * value.
 */
package alnera.ru.common.usecases.vod.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.config.VodGenresData
import alnera.ru.common.repositories.vod.VodConfigRepository

class GenresUseCase @Inject constructor(
    private val vodConfigRepository: VodConfigRepository
) {
    fun getFlow(): Flow<List<VodGenresData>> = vodConfigRepository.getGenresData()

    /**
     * first() waits for one emission and cancels the collection after it.
     */
    suspend fun get(): List<VodGenresData> = vodConfigRepository.getGenresData().first()
}
