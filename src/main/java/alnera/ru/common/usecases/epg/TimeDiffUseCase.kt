/*
 * Forwards a time difference, unchanged, to the inherited EpgRepository.
 */
package alnera.ru.common.usecases.epg

import javax.inject.Inject

import alnera.ru.common.repositories.EpgRepository

class TimeDiffUseCase @Inject constructor(
    epgRepository: EpgRepository
) : BaseEpgUseCase(epgRepository) {
    /**
     * The deprecation message says the value is taken from configuration automatically; the call
     * still forwards the given value.
     */
    @Deprecated("Больше не требует отдельного вызова, получается автоматически из конфига")
    fun setTimeDiff(timeDiff: Long) {
        epgRepository.setTimeDiff(timeDiff)
    }
}
