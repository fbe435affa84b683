/*
 * Declares a single call that returns user info as a Flow of DataState.
 */
package alnera.ru.common.repositories

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.info.UserInfoData
import alnera.ru.common.utils.DataState

interface InfoRepository {
    fun loadInfo(): Flow<DataState<UserInfoData>>
}
