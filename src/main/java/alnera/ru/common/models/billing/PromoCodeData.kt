/*
 * Holds a promo code name and its start and end times as Long values.
 */
package alnera.ru.common.models.billing

data class PromoCodeData(
    val name: String,
    val timeStart: Long,
    val timeEnd: Long
)
