/*
 * Returns the profile email from AuthorizeRepository as a non-null String, read synchronously
 * without a Flow.
 */
package alnera.ru.common.usecases.authorize.device

import javax.inject.Inject

import alnera.ru.common.repositories.AuthorizeRepository

class GetProfileEmailUseCase @Inject constructor(private val authorizeRepository: AuthorizeRepository) {
    operator fun invoke(): String = authorizeRepository.getProfileEmail()
}
