/*
 * Wraps a parsed VAST response and its nobanner value, and answers questions about the single ad
 * inside: its creative type, its creative and its impression URLs. Impression URLs from the
 * Wrapper and InLine sections are merged into one list without duplicates. setWrapper changes the
 * held ad in place, so later calls see the new wrapper's impressions and tracking.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import tv.alnera.lime_vast.data.jsonWrapper.creative.MappedCreative
import tv.alnera.lime_vast.data.jsonWrapper.impression.ImpressionWrapper
import tv.alnera.lime_vast.utils.CreativeType
import tv.alnera.lime_vast.utils.Logger
import java.io.Serializable

data class VastResult(
    @Json(name = "VAST")
    @SerializedName(value = "VAST")
    val vast: Vast,

    @Json(name = "nobanner")
    @SerializedName(value = "nobanner")
    val noBanner: String?
) : Serializable {

    fun getAd(): Ad? = vast.ad

    fun getCreative(): MappedCreative? {
        val creatives = vast.ad?.inLine?.creatives

        return if (getCreativeType() == CreativeType.NONLINEAR || getCreativeType() == CreativeType.LINEAR) creatives?.creative?.impressionValue else null
    }

    fun getImpression(): String? = vast.ad?.inLine?.impression?.getImpressionValue()

    fun getImpressions(): List<String> {
        val wrapperImpressions = vast.ad?.wrapper?.impression
        val inLineImpression = vast.ad?.inLine?.impression

        val urls = arrayListOf<String>()
        // Plain let, not ?.let, passes a null wrapper through, and fillArrayWith ignores it.
        // Wrapper URLs go first, so wrapper "a" with InLine ["a","b"] gives ["a","b"].
        wrapperImpressions.let { impressions -> fillArrayWith(impressions, urls)}
        inLineImpression.let { impressions -> fillArrayWith(impressions, urls)}

        return urls
    }

    private fun fillArrayWith(impressions: ImpressionWrapper?, array: ArrayList<String>) {
        impressions?.let {
            // An impression may arrive as a string, one object or a list; with none of them set,
            // nothing is added.
            if (impressions.impressionList == null && impressions.impressionString == null && impressions.impressionObject == null) {
                return
            }

            impressions.impressionString?.let { str ->
                if (!array.contains(str)) {
                    array.add(str)
                }
            }

            impressions.impressionObject?.let { obj ->
                if (!array.contains(obj.content)) {
                    array.add(obj.content)
                }
            }

            impressions.impressionList?.let {
                // List entries whose content is null are skipped.
                repeat(it.size) { pos ->
                    it[pos].content?.let { str ->
                        if (!array.contains(str)) {
                            array.add(str)
                        }
                    }
                }
            }
        }
    }

    fun getCreativeType(): CreativeType {
        // NONLINEAR only when the InLine creative has nonLinearAds; any missing link, even a
        // missing ad, yields LINEAR.
        return vast.ad?.inLine?.creatives?.creative?.creative?.nonLinearAds.let {
            if (it != null) {
                CreativeType.NONLINEAR
            } else {
                CreativeType.LINEAR
            }
        }
    }

    fun setWrapper(wrapper: Wrapper?) {
        // With no ad in the response the wrapper is dropped without a log; a null wrapper only
        // logs.
        wrapper?.let {
            vast.ad?.wrapper = it
        } ?: Logger.log("set wrapper make error: wrapper is null")
    }
}
