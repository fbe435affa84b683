package com.yandex.mobile.ads.mediation.digitalturbine

import org.json.JSONObject

/**
 * Reads the bid id and the ad unit identifiers from the network parameters.
 */
internal class BiddingParams(
    extras: Map<String, *>,
    private val params: Map<String, String>,
) {
    /** Bid id from the "bidding_data" JSON, or null when it is absent, empty or "null". */
    val bidId: String? = try {
        val s = params["bidding_data"].orEmpty()
        if (s.isNotEmpty())
            // A bid_id that is present but empty, or the literal "null", counts as no bid.
            JSONObject(s).optString("bid_id", "").takeIf { it.isNotEmpty() && it != "null" }
        else
            null
    } catch (e: Exception) {
        // Malformed bidding_data gives no bid id instead of failing the load.
        null
    }

    fun resolveAdUnitKey(): AdUnitKey? {
        var appId = params["app_id"]
        var slotId = params["slot_id"]

        // Falls back to a "appId/slotId" composite identifier
        if (appId.isNullOrBlank() || slotId.isNullOrBlank()) {
            // Both ids are replaced even if only one was blank. "12/34/x" gives 12 and 34, and a
            // blank part gives null.
            val compositeId = params["composite_id"]
            if (!compositeId.isNullOrBlank()) {
                val parts = compositeId.split("/")
                if (parts.size >= 2) {
                    appId = parts[0].takeIf { it.isNotBlank() }
                    slotId = parts[1].takeIf { it.isNotBlank() }
                }
            }
        }

        return if (!appId.isNullOrBlank() && !slotId.isNullOrBlank()) {
            AdUnitKey(appId, slotId)
        } else {
            null
        }
    }
}
