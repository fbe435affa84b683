/*
 * Declares billing operations: checking available packs, listing subscription packs and their
 * advantages, buying, promo codes, disabling and restoring subscriptions, and reading purchase
 * data. Most calls return a Flow of DataState, so callers observe loading, success and error as a
 * stream. Because the interface extends PackInfoProvider, implementations also supply that
 * provider's members.
 */
package alnera.ru.common.repositories

import android.content.pm.PackageManager

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.models.billing.ByPackResponseData
import alnera.ru.common.models.billing.BySubData
import alnera.ru.common.models.billing.PackAdvantagesData
import alnera.ru.common.models.billing.PackData
import alnera.ru.common.models.billing.PaymentMethods
import alnera.ru.common.models.billing.PromoCodeData
import alnera.ru.common.models.billing.PurchaseData
import alnera.ru.common.providers.PackInfoProvider
import alnera.ru.common.utils.DataState

import org.json.JSONArray

interface BillingRepository : PackInfoProvider {
    fun validateBilling(packageManager: PackageManager)
    suspend fun checkAvailablePack(): Boolean
    fun isHavePaidPacks(): Flow<Boolean>
    fun getAvailableBilling(): List<PaymentMethods>
    fun getSubsPack(): Flow<DataState<List<PackData>>>
    fun getPackById(packId: Long): Flow<DataState<PackData>>
    /**
     * The updatePlaylist callback lets the caller refresh its playlist in response to this flow;
     * the implementation decides when it is invoked.
     */
    fun getBuyFlow(updatePlaylist: () -> Unit): Flow<DataState<ByPackResponseData>>
    /**
     * Takes a DataState of the same type that getBuyFlow emits, so a purchase result in any state
     * can be pushed into the repository.
     */
    fun setPurchaseStatus(byPackResponseData: DataState<ByPackResponseData>)
    fun getPackAdvantages(packId: Long): Flow<DataState<List<PackAdvantagesData>>>
    fun buySubs(bySubData: BySubData)
    fun activatePromoCode(promoCode: String, updatePlaylist: () -> Unit): Flow<DataState<List<PromoCodeData>>>
    fun getActivePromoCodes(): Flow<DataState<List<PromoCodeData>>>
    fun getTopPurchaseSubsId(): Flow<DataState<Long>>
    /**
     * Channel ids are Long while the VOD service id is an Int, so these two lookups take different
     * key types.
     */
    fun getTopPurchaseSubsIdForChannel(channelId: Long): Flow<DataState<Long>>
    fun getTopPurchaseSubsIdForVod(serviceId: Int): Flow<DataState<Long>>
    fun disableSub(packId: Long): Flow<DataState<Boolean>>
    fun restoreSub(id: Long): Flow<DataState<Boolean>>
    fun getPurchaseData(): Flow<List<PurchaseData>>
    fun getPurchasedSubsPacks(): Flow<DataState<List<PackData>>>
    /**
     * Returns a map from string keys to org.json arrays rather than model objects.
     */
    fun getBuyPackForApiRequest(): Flow<Map<String, JSONArray>>
    fun getRedirectUrl(): String?
    fun setRedirectUrl(url: String?)

    suspend fun getPackTypesForPurchasedSubs(): List<Int>

    /**
     * isForcedLoad defaults to false, so a bare forcedLoadSubs() call passes false.
     */
    suspend fun forcedLoadSubs(isForcedLoad: Boolean = false)
}
