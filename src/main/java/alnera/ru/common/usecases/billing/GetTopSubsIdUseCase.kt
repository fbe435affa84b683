/*
 * Chooses which repository query supplies the top purchased subscription id: channel requests pass
 * the channel id, VOD requests pass the service id.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.billing.TopSubsChannelLoadData
import alnera.ru.common.models.billing.TopSubsLoadData
import alnera.ru.common.models.billing.TopSubsVodLoadData
import alnera.ru.common.repositories.BillingRepository
import alnera.ru.common.utils.DataState

class GetTopSubsIdUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(topSubsLoadData: TopSubsLoadData): Flow<DataState<Long>> {
        // With no else branch, this when compiles only while these two subtypes cover every
        // TopSubsLoadData, so a new subtype needs its own branch.
        return when (topSubsLoadData) {
            is TopSubsChannelLoadData -> billingRepository.getTopPurchaseSubsIdForChannel(topSubsLoadData.channelId)
            is TopSubsVodLoadData -> billingRepository.getTopPurchaseSubsIdForVod(topSubsLoadData.serviceId)
        }
    }
}
