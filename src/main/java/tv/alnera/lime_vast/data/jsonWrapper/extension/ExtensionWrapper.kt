/*
 * Gson builds this insertion-ordered extension map through the ExtensionDeserializer adapter.
 */
package tv.alnera.lime_vast.data.jsonWrapper.extension

import com.google.gson.annotations.JsonAdapter
import tv.alnera.lime_vast.utils.ExtensionDeserializer

@JsonAdapter(ExtensionDeserializer::class)
data class ExtensionWrapper(
    var extensionMap: LinkedHashMap<String, Any>? = null
)
