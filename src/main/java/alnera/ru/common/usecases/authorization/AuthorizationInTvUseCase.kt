/*
 * Hands a pin code to AuthorizeRepository.sendPinCode and returns its Flow of DataState<Boolean>
 * unchanged, with no checks or mapping here.
 */
package alnera.ru.common.usecases.authorization

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.repositories.AuthorizeRepository
import alnera.ru.common.utils.DataState

class AuthorizationInTvUseCase @Inject constructor(
    private val authorizeRepository: AuthorizeRepository,
) {
    operator fun invoke(code: String): Flow<DataState<Boolean>> {
        return authorizeRepository.sendPinCode(code)
    }
}
