/*
 * Builds the full VOD collection list and hides subscription offers from users who already hold a
 * paid pack. It joins the repository's collection flow with the paid-pack check and maps each
 * pairing to a new DataState.
 */
package alnera.ru.common.usecases.vod.collections

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import alnera.ru.common.models.vod.collection.VodCollectionTypeData
import alnera.ru.common.repositories.vod.VodPlaylistRepository
import alnera.ru.common.usecases.billing.CheckHavePaidPacksUseCase
import alnera.ru.common.utils.DataState

class GetFullCollectionsDataUseCase @Inject constructor(
    private val vodPlaylistRepository: VodPlaylistRepository,
    private val checkHavePaidPacksUseCase: CheckHavePaidPacksUseCase,
) {
    operator fun invoke(): Flow<DataState<List<VodCollectionTypeData>>> {
        // Combine emits only after both flows have emitted once, then again whenever either
        // changes; any state other than Loading or Data becomes DefaultError, dropping its detail.
        return vodPlaylistRepository.getFullCollectionsData()
            .combine(checkHavePaidPacksUseCase()) { state, haveActiveSubscription ->
                when (state) {
                    is DataState.Loading -> DataState.Loading
                    is DataState.Data -> {
                        // With a paid pack, subscription entries are removed, so [A,
                        // SubscriptionData, B] becomes [A, B].
                        if (haveActiveSubscription) {
                            DataState.Data(
                               item = state.item.filter { it !is VodCollectionTypeData.SubscriptionData }
                           )
                        } else {
                            DataState.Data(
                                item = state.item
                            )
                        }
                    }
                    else -> DataState.Error.DefaultError
                }
            }
    }
}
