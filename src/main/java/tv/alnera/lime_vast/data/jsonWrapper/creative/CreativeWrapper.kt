package tv.alnera.lime_vast.data.jsonWrapper.creative

import com.google.gson.annotations.JsonAdapter
import tv.alnera.lime_vast.utils.CreativeDeserializer

/**
 * "Creative" is an object for one creative and a list for several.
 */
@JsonAdapter(CreativeDeserializer::class)
data class CreativeWrapper(
    var creative: MappedCreative? = null,
    var creativeList: List<MappedCreative>? = null
) {

    /**
     * The single creative, else the first of the list.
     */
    val impressionValue: MappedCreative?
        get() = creative ?: creativeList?.firstOrNull()
}
