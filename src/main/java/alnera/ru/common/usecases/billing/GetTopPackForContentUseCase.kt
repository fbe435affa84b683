/*
 * Resolves the top pack for a channel or VOD item in two steps: GetTopSubsIdUseCase yields a
 * subscription id, then GetPackByIdUseCase turns that id into pack data.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import alnera.ru.common.models.billing.PackData
import alnera.ru.common.models.billing.TopSubsLoadData
import alnera.ru.common.utils.DataState

class GetTopPackForContentUseCase @Inject constructor(
    private val getPackByIdUseCase: GetPackByIdUseCase,
    private val getTopSubsIdUseCase: GetTopSubsIdUseCase
) {
    operator fun invoke(topSubsLoadData: TopSubsLoadData): Flow<DataState<PackData>> {
        // flatMapLatest drops the pack lookup for an older id once a new state arrives; Error and
        // Loading states pass through unchanged.
        return getTopSubsIdUseCase(topSubsLoadData).flatMapLatest {
            when (it) {
                is DataState.Data -> getPackByIdUseCase(it.item)
                is DataState.Error -> flowOf(it)
                DataState.Loading -> flowOf(DataState.Loading)
            }
        }
    }
}
