/*
 * Models one VAST ad that may carry an InLine section, a Wrapper section or both, readable by
 * Moshi through a generated adapter and by Gson through the annotated names; tracking lookups
 * merge URLs from both sections, InLine first.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import tv.alnera.lime_vast.utils.CreativeType

@JsonClass(generateAdapter = true)
data class Ad(
    @Json(name = "InLine")
    @SerializedName(value = "InLine")
    val inLine: InLine?,

    @Json(name = "Wrapper")
    @SerializedName(value = "Wrapper")
    var wrapper: Wrapper?
) {
    /**
     * Null when any link from inLine down to the extension map is missing.
     */
    fun getExtensions(): LinkedHashMap<String, Any>? {
        return inLine?.vastExtension?.extension?.extensionMap
    }

    fun getTrackingEventUrls(eventName: String, creativeType: CreativeType): List<String> {
        val trackingUrlList: MutableList<String> = mutableListOf()
        when(creativeType) {
            CreativeType.NONLINEAR -> {
                // Non-linear ads keep every InLine tracking entry whose event equals eventName, so
                // a repeated event gives several URLs.
                inLine?.creatives?.creative?.creative?.nonLinearAds?.trackingEvents?.tracking?.forEach { tracking ->
                    if (tracking.event == eventName) {
                        trackingUrlList.add(tracking.content)
                    }
                }

                val wrapperTrackingUrl = wrapper?.creatives?.creative?.creative?.getTrackingEventUrl(eventName, creativeType)
                wrapperTrackingUrl?.let {
                    trackingUrlList.add(it)
                }
            }
            CreativeType.LINEAR -> {
                // Linear ads take at most one InLine URL from getTrackingValue and at most one
                // from the wrapper, so the list holds zero to two entries.
                val trackingUrl = inLine?.creatives?.creative?.creative?.linearAds?.tracking?.getTrackingValue(eventName)
                trackingUrl?.let {
                    trackingUrlList.add(it)
                }

                val wrapperTrackingUrl = wrapper?.creatives?.creative?.creative?.getTrackingEventUrl(eventName, creativeType)
                wrapperTrackingUrl?.let {
                    trackingUrlList.add(it)
                }
            }
        }

        return trackingUrlList
    }
}
