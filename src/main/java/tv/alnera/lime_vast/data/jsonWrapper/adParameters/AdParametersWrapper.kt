/*
 * Reads an AdParameters element that comes either as plain text or as an object, through the
 * deserializer the JsonAdapter annotation names.
 */
package tv.alnera.lime_vast.data.jsonWrapper.adParameters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * "AdParameters" is plain text, or an object with the xmlEncoded attribute and the text under
 * "content".
 */
@JsonAdapter(AdParametersWrapper.Deserializer::class)
data class AdParametersWrapper(
    var content: String? = null,
    var xmlEncoded: Boolean = false
) {
    class Deserializer : JsonDeserializer<AdParametersWrapper> {
        override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): AdParametersWrapper =
            if (json.isJsonObject) {
                val obj = json.asJsonObject
                // The attribute arrives as a string, so only the exact text true sets xmlEncoded.
                // A missing attribute, TRUE or 1 all give false.
                AdParametersWrapper(obj.get("content")?.asString, obj.get("xmlEncoded")?.asString == "true")
            } else AdParametersWrapper(json.asString)
    }
}
