/*
 * Sends ad analytics: custom events go to LimeMetrica and are logged, and Yandex impression data
 * is turned into an AppMetrica ad revenue record.
 */
package ru.alnera.ads.utils.yandexstat

import com.yandex.mobile.ads.common.ImpressionData
import io.appmetrica.analytics.AdRevenue
import io.appmetrica.analytics.AppMetrica
import java.math.BigDecimal
import java.util.Currency
import org.json.JSONObject
import ru.alnera.ads.utils.AdsLogger
import tv.alnera.limemetrica.LimeMetrica

class YandexMetricaCtv {

    companion object {

        fun reportEvent(
            eventName: String,
            map: Map<String, Any>,
        ) {
            // toMap passes a copy, so later changes to the caller's map do not reach the reported
            // event.
            LimeMetrica.reportEvent(eventName, map.toMap())
            AdsLogger.d("ads_yandex_stat", mapOf(eventName to map).toString())
        }

        fun reportAdRevenue(
            impressionData: ImpressionData,
            placement: AdRevenuePlacement,
            blockId: String,
            adUnitName: String
        ) {
            try {
                // Any failure from here on, such as malformed raw JSON or a bad revenue or
                // currency value, is caught below and only logged, so no revenue is reported for
                // that impression.
                val eventNetwork = JSONObject(impressionData.rawData)
                val payload = HashMap<String, String>()
                // Payload fields use optString, so missing keys become empty strings instead of
                // failing.
                payload["currency"] = eventNetwork.optString("currency", "")
                payload["revenueUSD"] = eventNetwork.optString("revenueUSD", "")
                payload["revenue"] = eventNetwork.optString("revenue", "")
                payload["requestId"] = eventNetwork.optString("requestId", "")
                payload["blockId"] = blockId

                // Unlike the payload, revenue and currency are required: getString throws when a
                // key is absent, BigDecimal rejects non-numeric text, and Currency.getInstance
                // rejects codes that are not ISO 4217.
                val revenue = BigDecimal(eventNetwork.getString("revenue"))
                val currency = Currency.getInstance(eventNetwork.getString("currency"))
                val adNetwork = eventNetwork.optJSONObject("network")

                val adRevenue = AdRevenue
                    .newBuilder(revenue, currency)
                    .withAdNetwork(adNetwork?.optString("name", "") ?: "")
                    .withAdPlacementId(placement.placementId)
                    .withAdPlacementName(placement.placementName)
                    .withAdType(placement.adType)
                    .withAdUnitId(eventNetwork.optString("ad_unit_id", ""))
                    .withAdUnitName(adUnitName)
                    .withPrecision(eventNetwork.optString("precision", ""))
                    .withPayload(payload)
                    .build()

                AppMetrica.reportAdRevenue(adRevenue)
                AdsLogger.d("ads_yandex_stat", "$eventNetwork/$blockId/${adUnitName}")
            } catch (e: Exception) {
                AdsLogger.d("ads_yandex_stat", "ReportAdRevenue was failure with exception $e")
            }
        }
    }
}
