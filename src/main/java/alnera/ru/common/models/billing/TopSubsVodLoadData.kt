/*
 * Carries an Int service id as a TopSubsLoadData value, told apart from the channel variant by
 * type.
 */
package alnera.ru.common.models.billing

data class TopSubsVodLoadData(
    val serviceId: Int,
) : TopSubsLoadData
