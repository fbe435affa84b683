/*
 * Carries a channel id as a TopSubsLoadData value; equality compares that id.
 */
package alnera.ru.common.models.billing

data class TopSubsChannelLoadData(
    val channelId: Long,
) : TopSubsLoadData
