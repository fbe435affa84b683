/*
 * Returns the profile token from AuthorizeRepository.gerProfileToken as a plain String, with no
 * Flow or suspension.
 */
package alnera.ru.common.usecases.authorize.device

import javax.inject.Inject

import alnera.ru.common.repositories.AuthorizeRepository

class GetProfileTokenUseCase @Inject constructor(private val authorizeRepository: AuthorizeRepository) {
    operator fun invoke(): String = authorizeRepository.gerProfileToken()
}
