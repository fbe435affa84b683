/*
 * Forwards the repository's config-load flow, whose DataState values report status only, since
 * they carry Unit.
 */
package alnera.ru.common.usecases.vod.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.repositories.vod.VodConfigRepository
import alnera.ru.common.utils.DataState

class LoadVodConfigUseCase @Inject constructor(
    private val vodConfigRepository: VodConfigRepository
) {
    operator fun invoke(): Flow<DataState<Unit>> {
        return vodConfigRepository.loadConfig()
    }
}
