/*
 * Delegates a forced view-history refresh to the config repository; the hide and save use cases
 * call it.
 */
package alnera.ru.common.usecases.vod.view

import javax.inject.Inject
import alnera.ru.common.repositories.vod.VodConfigRepository

class ForcedUpdateViewHistoryUseCase @Inject constructor(
    private val vodConfigRepository: VodConfigRepository
) {
    operator fun invoke() = vodConfigRepository.forcedUpdateViewHistory()
}
