/*
 * Offers the repository's time difference both as a live Flow and as a one-shot suspend read.
 */
package alnera.ru.common.usecases.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import alnera.ru.common.repositories.ConfigRepository

class TimeDiffUseCase @Inject constructor(
    private val configRepository: ConfigRepository
) {
    fun getTimeDiffFlow(): Flow<Long> {
        return configRepository.getTimeDiff()
    }

    suspend fun getTimeDiff(): Long {
        // first() takes one emission, then cancels collection; it throws NoSuchElementException if
        // the flow completes empty.
        return configRepository.getTimeDiff().first()
    }
}
