/*
 * Returns the profile id from AuthorizeRepository as a Long, read synchronously on the calling
 * thread.
 */
package alnera.ru.common.usecases.authorize.device

import javax.inject.Inject

import alnera.ru.common.repositories.AuthorizeRepository

class GetProfileIdUseCase @Inject constructor(private val authorizeRepository: AuthorizeRepository) {
    operator fun invoke(): Long = authorizeRepository.getProfileId()
}
