/*
 * Fills braced placeholders in an ad URL: entries from the map picked by id replace their {key}
 * forms, then any remaining {channel_id} becomes the id.
 */
package tv.alnera.scte35sdk.common

class ReplaceParamsManager {

    companion object {
        private const val CHANNEL_ID = "{channel_id}"

        @JvmStatic
        fun replaceAdsParams(
            adsParamReplaceMap: Map<String, Map<String, String>>,
            url: String,
            id: String
        ): String {
            val paramMap = adsParamReplaceMap[id] ?: emptyMap()
            var updatedUrl = url
            paramMap.forEach { (key, value) ->
                updatedUrl = updatedUrl.replace("{$key}", value)
            }
            // A map entry named channel_id is applied first, so it takes precedence over id.
            return updatedUrl.replace(CHANNEL_ID, id)
        }

        @JvmStatic
        fun isUrlContainsChannelId(url: String) = CHANNEL_ID in url.trim()
    }
}
