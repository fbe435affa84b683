/*
 * Turns Creative JSON into a CreativeWrapper, filling creative for a single object or creativeList
 * for an array, and never both.
 */
package tv.alnera.lime_vast.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import tv.alnera.lime_vast.data.jsonWrapper.creative.CreativeWrapper
import tv.alnera.lime_vast.data.jsonWrapper.creative.MappedCreative
import java.lang.reflect.Type

/**
 * "Creative" is an object, or a list when the element repeats.
 */
class CreativeDeserializer : JsonDeserializer<CreativeWrapper> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): CreativeWrapper =
        if (json.isJsonArray) {
            // Each element goes back through the context, so MappedCreative's own field names
            // still apply. Two Creative elements give a list of two.
            CreativeWrapper(creativeList = json.asJsonArray.map { context.deserialize<MappedCreative>(it, MappedCreative::class.java) })
        } else {
            CreativeWrapper(creative = context.deserialize(json, MappedCreative::class.java))
        }
}
