/*
 * Describes one subscription pack: its text, price string, type, the channels and VOD services it
 * includes, its promo state, an optional purchase record and its advantages. Only
 * packFullDescription and promoDays can be changed after construction, and isPaid defaults to
 * false.
 */
package alnera.ru.common.models.billing

data class PackData(
    val packId: Long,
    val identifier: String,
    val packName: String,
    val description: String,
    var packFullDescription: String,
    val image: String,
    val price: String,
    val packType: PackType,
    val adult: Boolean,
    val isPaid: Boolean = false,
    val channelsId: List<Long>,
    val vodServices: List<Int>,
    val vodContentCount: Int,
    var promoDays: Int,
    val promoButtonText: String,
    val promoAvailable: Boolean,
    val purchaseData: PurchaseData?,
    val advantages: List<PackAdvantagesData>,
    val shortPromoText: String,
    val textUnderButton: String
)
