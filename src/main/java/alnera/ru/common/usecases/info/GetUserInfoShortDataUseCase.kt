/*
 * Returns the repository's info-loading flow unchanged as the short user info, with no mapping,
 * filtering or extra state added.
 */
package alnera.ru.common.usecases.info

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.info.UserInfoData
import alnera.ru.common.repositories.InfoRepository
import alnera.ru.common.utils.DataState

class GetUserInfoShortDataUseCase @Inject constructor(private val infoRepository: InfoRepository) {

    operator fun invoke(): Flow<DataState<UserInfoData>> {
        return infoRepository.loadInfo()
    }
}
