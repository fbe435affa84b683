/*
 * Holds an impression as a string, a list or one object, and getImpressionValue reads back one
 * string.
 */
package tv.alnera.lime_vast.data.jsonWrapper.impression

import com.google.gson.annotations.JsonAdapter
import tv.alnera.lime_vast.utils.ImpressionDeserializer

@JsonAdapter(ImpressionDeserializer::class)
data class ImpressionWrapper(
    var impressionString: String? = null,
    var impressionList: List<MappedImpression>? = null,
    var impressionObject: MappedImpression? = null
) {

    fun getImpressionValue(): String? {
        // The string comes first, then the single object's content, then the first list entry's
        // content.
        return impressionString
            ?: if (impressionObject != null) impressionObject!!.content else impressionList?.get(0)?.content
    }
}
