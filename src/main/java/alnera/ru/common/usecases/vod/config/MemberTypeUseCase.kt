/*
 * Reads member type lists from the repository, either as a flow of updates or as one suspended
 * snapshot.
 */
package alnera.ru.common.usecases.vod.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.models.vod.config.MemberTypeData
import alnera.ru.common.repositories.vod.VodConfigRepository

class MemberTypeUseCase @Inject constructor(
    private val vodConfigRepository: VodConfigRepository
) {
    fun getFlow(): Flow<List<MemberTypeData>> = vodConfigRepository.getMemberTypeData()

    /**
     * Returns the first list the flow emits and then stops collecting.
     */
    suspend fun get(): List<MemberTypeData> = vodConfigRepository.getMemberTypeData().first()
}
