/*
 * Routes each slot step through report, which nests it under "реклама", keyed first by step and
 * then by the channel title, and sends one AppMetrica event. The value is either a BlockPalace,
 * sent as its value string, or a list of the place value and some counters; a null value is sent
 * as empty text.
 */
package ru.alnera.ads.statistic

import io.appmetrica.analytics.AppMetrica
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.statistic.StatisticValues.Companion.ADS_STAT_TAG
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.utils.AdsLogger

/**
 * Vitrina-mode ad statistics for the TTABC audience count: one "ТТАВС" event
 * {"реклама": {step: {"name:id:tz": value}}} per step of a slot.
 */
object TTABCReporter {
    private const val EVENT_NAME = "ТТАВС"

    fun onRequesting(dataSlot: DataSlot, blockPalace: BlockPalace?) = report("запрошен", dataSlot, blockPalace)

    /**
     * The value is a list of the place value and the requested ad count; a null place stays null
     * inside the list.
     */
    fun onPositiveAnswer(dataSlot: DataSlot, blockPalace: BlockPalace?, adsCountRequest: Int) =
        report("получен", dataSlot, listOf(blockPalace?.value, adsCountRequest))

    fun notTagsTTABC(dataSlot: DataSlot, blockPalace: BlockPalace?, adsCountRequest: Int) =
        report("нет рекламы", dataSlot, listOf(blockPalace?.value, adsCountRequest))

    fun onBlocked(dataSlot: DataSlot, blockPalace: BlockPalace?) = report(StatisticValues.BLOCKED, dataSlot, blockPalace)

    fun onDelete(blockPalace: BlockPalace?, dataSlot: DataSlot) = report("удален", dataSlot, blockPalace)

    fun onClick(dataSlot: DataSlot, blockPalace: BlockPalace?) = report("клик сайт", dataSlot, blockPalace)

    fun onQuartile(dataSlot: DataSlot, blockPalace: BlockPalace?, quartile: Quartile) =
        report(quartile.value, dataSlot, blockPalace)

    fun onSkipp(dataSlot: DataSlot, blockPalace: BlockPalace?) = report("пропущен", dataSlot, blockPalace)

    fun onSkippBack(dataSlot: DataSlot, blockPalace: BlockPalace?) = report("назад", dataSlot, blockPalace)

    fun onSlot(dataSlot: DataSlot, blockPalace: BlockPalace?, upid: Int?) =
        report("слот", dataSlot, listOf(blockPalace?.value, upid ?: 0))

    fun onShow(dataSlot: DataSlot, blockPalace: BlockPalace?) = report("показан", dataSlot, blockPalace)

    fun onErrorShow(dataSlot: DataSlot, blockPalace: BlockPalace?) = report("ошибка показа", dataSlot, blockPalace)

    /**
     * Sends four values in order: the place, the pod length, the remaining slot seconds and the
     * shown-ad counter.
     */
    fun reportAdPod(dataSlot: DataSlot, blockPalace: BlockPalace, adPodLength: Int, adSlotRemainSec: Int, adShownCounter: Int) =
        report("рекламная пауза", dataSlot, listOf(blockPalace.value, adPodLength, adSlotRemainSec, adShownCounter))

    private fun report(step: String, dataSlot: DataSlot, value: Any?) {
        // A BlockPalace is unwrapped to its value, a list passes through unchanged and null
        // becomes "".
        val data = mapOf("реклама" to mapOf(step to mapOf(
            "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}" to ((value as? BlockPalace)?.value ?: value ?: "")
        )))
        // A failed send is only logged and never thrown to the caller.
        try {
            AdsLogger.d(ADS_STAT_TAG, "$EVENT_NAME: $data")
            AppMetrica.reportEvent(EVENT_NAME, data)
        } catch (e: Exception) {
            AdsLogger.e(ADS_STAT_TAG, "$EVENT_NAME not reported: $e")
        }
    }
}
