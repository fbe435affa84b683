/*
 * Sends one AppMetrica event for each DAT start step and logs it first; the channel fields come
 * from a DataSlot that may be null.
 */
package ru.alnera.ads.statistic

import io.appmetrica.analytics.AppMetrica
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.statistic.StatisticValues.Companion.ADS_STAT_TAG
import ru.alnera.ads.statistic.enums.dat.DatInit
import ru.alnera.ads.utils.AdsLogger

/**
 * Statistics of the DAT ad SDK's start on a channel: {"DAT": {step: "name:id:tz"}}.
 */
object DatReporter {
    fun sendInit(init: DatInit, dataSlot: DataSlot?) {
        // A null dataSlot still reports, as "null:null:null", because each safe call becomes the
        // text null in the template.
        val data = mapOf("DAT" to mapOf(init.value to "${dataSlot?.channelName}:${dataSlot?.channelId}:${dataSlot?.channelTz}"))
        // A failed report is only logged, so the caller goes on.
        try {
            AdsLogger.d(ADS_STAT_TAG, "Показ рекламы: $data")
            AppMetrica.reportEvent("Показ рекламы", data)
        } catch (e: Exception) {
            AdsLogger.e(ADS_STAT_TAG, "DAT init not reported: $e")
        }
    }
}
