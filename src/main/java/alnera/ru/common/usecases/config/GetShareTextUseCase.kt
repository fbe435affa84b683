/*
 * Returns the config repository's flow of share text as DataState values, adding no caching or
 * mapping of its own.
 */
package alnera.ru.common.usecases.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.repositories.ConfigRepository
import alnera.ru.common.utils.DataState

class GetShareTextUseCase @Inject constructor(
    private val configRepository: ConfigRepository
) {
    operator fun invoke(): Flow<DataState<String>> {
        return configRepository.getShareText()
    }
}
