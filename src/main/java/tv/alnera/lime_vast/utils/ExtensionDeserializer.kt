package tv.alnera.lime_vast.utils

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import tv.alnera.lime_vast.data.jsonWrapper.extension.ExtensionWrapper
import java.lang.reflect.Type

/**
 * Each "Extension" element is put under its type attribute: its text when it has one (e.g.
 * TVISDisplayAt to its time), else the element itself as maps and lists. One extension is an
 * object, several are a list.
 */
class ExtensionDeserializer : JsonDeserializer<ExtensionWrapper> {
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): ExtensionWrapper {
        val map = LinkedHashMap<String, Any>()
        val extensions = if (json.isJsonArray) json.asJsonArray.toList() else listOf(json)
        extensions.filter { it.isJsonObject }.forEach {
            val extension = it.asJsonObject
            val type = extension.get("type")?.asString ?: return@forEach
            val content = extension.get("content")
            map[type] = if (content != null && content.isJsonPrimitive) content.asString else Gson().fromJson(extension, Any::class.java)
        }
        return ExtensionWrapper(map)
    }
}
