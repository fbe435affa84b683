/*
 * Builds nested maps for each block or slot step and passes them to report, which logs them and
 * sends one AppMetrica event under EVENT_NAME. Blocks and channels are written through the private
 * title extensions, and an ad's number within a pod through suffix. Null inputs turn into fixed
 * fallbacks instead of failing: an empty key, "Unknown error" or zero.
 */
package ru.alnera.ads.statistic

import io.appmetrica.analytics.AppMetrica
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.AdsBlock
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.StatisticValues.Companion.ADS_STAT_TAG
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.statistic.enums.Block
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.utils.AdsLogger

/**
 * The app's own ad statistics: one "Показ рекламы" event per step of a block or slot, the block
 * named "code:id" and the channel "name:id:tz".
 */
object LimeAdsReporter {
    private const val EVENT_NAME = "Показ рекламы"

    private val AdsBlock.title get() = "$code:$id"
    private val DataSlot.title get() = "$channelName:$channelId:$channelTz"
    /**
     * Appends " #n" for a known ad number and nothing for null; for example, code "c", id "7" and
     * number 2 give "c:7 #2".
     */
    private fun Int?.suffix() = if (this == null) "" else " #$this"

    fun onRequesting(adsBlock: AdsBlock) = report("запрошен" to adsBlock.title)

    fun onPositiveAnswer(adsBlock: AdsBlock) = report("получен" to adsBlock.title)

    /**
     * A null cause is sent as "Unknown error".
     */
    fun onNegativeAnswer(adsBlock: AdsBlock, cause: String?) =
        report("нет рекламы" to mapOf(adsBlock.title to (cause ?: "Unknown error")))

    /**
     * A null blockPalace becomes an empty key, so the event is still sent.
     */
    fun onBlocked(adsBlock: AdsBlock, dataSlot: DataSlot, blockPalace: BlockPalace?) =
        report(StatisticValues.BLOCKED to mapOf((blockPalace?.value ?: "") to mapOf(dataSlot.title to adsBlock.title)))

    fun onDelete(adsBlock: FullScreenBlock, blockPalace: BlockPalace) =
        report("удален" to mapOf(blockPalace.value to adsBlock.title))

    /**
     * Nests the place, then the channel, then a list of the block kind and the numbered block
     * title; a null place or slot gives an empty key.
     */
    fun onShow(adsBlock: AdsBlock, dataSlot: DataSlot?, block: Block, blockPalace: BlockPalace?, adNumber: Int?) =
        report("показан" to mapOf((blockPalace?.value ?: "") to mapOf((dataSlot?.title ?: "") to
                listOf(block.value, adsBlock.title + adNumber.suffix()))))

    fun onQuartile(quartile: Quartile, adsBlock: AdsBlock, adNumber: Int?) =
        report(quartile.value to adsBlock.title + adNumber.suffix())

    fun onClick(adsBlock: AdsBlock, adNumber: Int?) = report("клик сайт" to adsBlock.title + adNumber.suffix())

    fun onPurchaiseClick(adsBlock: AdsBlock) = report("клик отключение" to adsBlock.title)

    /**
     * A null skip time limit goes out as 0.
     */
    fun onSkipp(adsBlock: AdsBlock, adNumber: Int?, timeLimit: Long?) =
        report("пропущен" to mapOf(adsBlock.title + adNumber.suffix() to (timeLimit ?: 0L)))

    fun onSkippBack(adsBlock: AdsBlock) = report("назад" to adsBlock.title)

    fun onErrorLoad(adsBlock: AdsBlock, cause: String) = report("ошибка запроса" to mapOf(adsBlock.title to cause))

    fun onErrorShow(adsBlock: AdsBlock, cause: String, adNumber: Int?) =
        report("ошибка показа" to mapOf(adsBlock.title + adNumber.suffix() to cause))

    /**
     * The "реклама" key is "есть" when either fresh ad data or cached ads exist; the duration is
     * sent in whole seconds, so 2500 ms gives 2, and a null upid becomes 0.
     */
    fun onSlot(
        isAvailableAdsData: Boolean,
        blockPalace: BlockPalace,
        dataSlot: DataSlot,
        durationMs: Long,
        availableCacheAds: Boolean,
        upid: Int?
    ) = report("слот" to mapOf(blockPalace.value to mapOf(dataSlot.title to mapOf(
        "реклама" to if (isAvailableAdsData || availableCacheAds) "есть" else "нет",
        "длительность" to durationMs / 1000,
        "upid" to (upid ?: 0)
    ))))

    /**
     * Unlike onSlot, only isAvailableAdsData counts here, and the cause value goes under "запрещен
     * показ".
     */
    fun onBadSlot(
        isAvailableAdsData: Boolean,
        blockPalace: BlockPalace,
        cause: BadSlotCause,
        dataSlot: DataSlot,
        durationMs: Long,
        upid: Int?
    ) = report("слот" to mapOf(blockPalace.value to mapOf(dataSlot.title to mapOf(
        "реклама" to if (isAvailableAdsData) "есть" else "нет",
        "запрещен показ" to cause.value,
        "длительность" to durationMs / 1000,
        "upid" to (upid ?: 0)
    ))))

    fun onSlotBanner(orientation: Int) = report("слот баннер" to orientation)

    fun onBadSlotBanner(orientation: Int, cause: BadSlotCause) =
        report("слот баннер" to mapOf(orientation.toString() to cause.value))

    /**
     * mapOf(value) turns the pair into a one-entry map, with the step name as its only top-level
     * key.
     */
    private fun report(value: Pair<String, Any>) {
        // Statistics never break an ad: a failed report is only logged.
        try {
            AdsLogger.d(ADS_STAT_TAG, "$EVENT_NAME: $value")
            AppMetrica.reportEvent(EVENT_NAME, mapOf(value))
        } catch (e: Exception) {
            AdsLogger.e(ADS_STAT_TAG, "$EVENT_NAME not reported: $e")
        }
    }
}
