/*
 * Merges the latest user info state and the purchased sub packs state into one full-data state,
 * and adds the profile id once both hold data. Each new emission from either source flow re-runs
 * the merge, so the result always reflects the newest pair.
 */
package alnera.ru.common.usecases.info

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

import alnera.ru.common.models.info.UserInfoData
import alnera.ru.common.models.info.UserInfoFullData
import alnera.ru.common.usecases.authorize.device.GetProfileIdUseCase
import alnera.ru.common.usecases.billing.GetPurchasedSubPacksUseCase
import alnera.ru.common.utils.DataState

class GetUserInfoFullDataUseCase @Inject constructor(
    private val getProfileIdUseCase: GetProfileIdUseCase,
    private val getUserInfoShortDataUseCase: GetUserInfoShortDataUseCase,
    private val getPurchasedSubPacksUseCase: GetPurchasedSubPacksUseCase,
) {

    operator fun invoke(): Flow<DataState<UserInfoFullData>> {
        return combine(
            getUserInfoShortDataUseCase(),
            getPurchasedSubPacksUseCase()
        ) { infoState, purchasedPacks ->
            if (infoState is DataState.Data && purchasedPacks is DataState.Data) {
                // The profile id is read again on every combined emission in which both states are
                // Data.
                val profileId = getProfileIdUseCase()
                DataState.Data(item = UserInfoFullData(infoState.item, purchasedPacks.item, profileId))
            } else if (infoState is DataState.Error) {
                DataState.Error.DefaultError
            } else if (purchasedPacks is DataState.Error) {
                DataState.Error.DefaultError
            }
            else {
                // This is reached when neither state is Error and at least one is not Data, for
                // example info is Data while packs are still Loading.
                DataState.Loading
            }
        }
    }
}
