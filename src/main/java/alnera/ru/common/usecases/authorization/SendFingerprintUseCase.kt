/*
 * Forwards fingerprint data to AuthorizeRepository.sendFingerprint. It returns nothing, so the
 * caller gets no result or error back through this use case.
 */
package alnera.ru.common.usecases.authorization

import javax.inject.Inject

import alnera.ru.common.models.RequestFingerprintData
import alnera.ru.common.repositories.AuthorizeRepository

class SendFingerprintUseCase @Inject constructor(
    private val authorizeRepository: AuthorizeRepository,
) {
    operator fun invoke(requestFingerprintData: RequestFingerprintData) {
        authorizeRepository.sendFingerprint(requestFingerprintData)
    }
}
