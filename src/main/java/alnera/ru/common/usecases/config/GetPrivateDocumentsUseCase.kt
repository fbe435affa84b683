/*
 * Forwards the config repository's private documents flow unchanged, so callers see the
 * repository's DataState loading, error and data states of DocumentData directly.
 */
package alnera.ru.common.usecases.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.config.DocumentData
import alnera.ru.common.repositories.ConfigRepository
import alnera.ru.common.utils.DataState

class GetPrivateDocumentsUseCase @Inject constructor(
    private val configRepository: ConfigRepository
) {
    operator fun invoke(): Flow<DataState<DocumentData>> {
        return configRepository.getPrivateDocuments()
    }
}
