/*
 * Holds one billing pack with its display texts, pricing, promo settings, content counts and sort
 * value.
 */
package alnera.ru.storage.models.billing

/**
 * Equality and hashing include every field, so reassigning price, the only var, changes how an
 * instance compares; promoPrice is the only nullable field.
 */
data class PackEntity(
    val packId: Long,
    val identifier: String,
    val packName: String,
    val description: String,
    val image: String,
    val duration: String,
    var price: String,
    val packType: Int,
    val adult: Boolean,
    val channels: String,
    val vodServices: String,
    val vodContentCount: Int,
    val archived: Boolean,
    val packFullDescription: String,
    val isPaid: Boolean,
    val promoButtonText: String,
    val promoPeriod: Int,
    val promoAvailable: Boolean,
    val promoPrice: String?,
    val shortPromoText: String,
    val textUnderButton: String,
    val sort: Int
)
