/*
 * Records a pack purchase: its token, start time, CalendarDate end date, auto-pay flag and store.
 */
package alnera.ru.common.models.billing

data class PurchaseData(
    val packId: Long,
    val purchaseToken: String,
    val beginDate: Long,
    val endDate: CalendarDate,
    val autoPay: Boolean,
    val identifier: String,
    val marketId: StoreModel
)
