package tv.alnera.lime_vast.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import tv.alnera.lime_vast.data.jsonWrapper.impression.ImpressionWrapper
import tv.alnera.lime_vast.data.jsonWrapper.impression.MappedImpression
import java.lang.reflect.Type

/**
 * "Impression" is a plain URL, an object with attributes and the URL under "content", or a list
 * when the element repeats.
 */
class ImpressionDeserializer : JsonDeserializer<ImpressionWrapper> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext): ImpressionWrapper =
        when {
            json.isJsonArray -> ImpressionWrapper(impressionList = json.asJsonArray.map {
                if (it.isJsonObject) context.deserialize(it, MappedImpression::class.java) else MappedImpression(it.asString)
            })
            json.isJsonObject -> ImpressionWrapper(impressionObject = context.deserialize(json, MappedImpression::class.java))
            else -> ImpressionWrapper(impressionString = json.asString)
        }
}
