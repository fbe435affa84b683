package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import tv.alnera.lime_vast.data.jsonWrapper.extension.ExtensionWrapper

/**
 * The "Extensions" element; its "Extension" children become one map keyed by their type.
 */
data class VastExtension(
    @SerializedName(value = "Extension")
    val extension: ExtensionWrapper?
)
