/*
 * Suspends on AuthorizeRepository.profileAuthorize and returns its Boolean, so it must be called
 * from a coroutine.
 */
package alnera.ru.common.usecases.authorize.device

import javax.inject.Inject

import alnera.ru.common.repositories.AuthorizeRepository

class AuthorizeDeviceUseCase @Inject constructor(private val authorizeRepository: AuthorizeRepository) {
    suspend operator fun invoke(): Boolean = authorizeRepository.profileAuthorize()
}
