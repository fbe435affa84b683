/*
 * Gson-bound description of one mid-roll ad block as stored under the blocks preference key;
 * SerializedName maps the snake_case JSON fields, and the rest use the property names.
 */
package tv.alnera.stb.advertising.midroll

import com.google.gson.annotations.SerializedName

/**
 * channels holds Int channel ids, which getMidRollBlocksFor compares against the requested
 * channel.
 */
data class MidRoll(
    var id: String,
    var url: String,

    @SerializedName("is_onl") var online: Int,
    @SerializedName("is_arh") var archive: Int,

    @SerializedName("type_sdk") var typeSdk: String,
    @SerializedName("type_identity") var typeIdentity: String,
    @SerializedName("type_block") var typeBlock: Int,
    @SerializedName("type_device") var typeDevice: Int,
    var orientation: Int,

    var code: String = "",
    @SerializedName("enable_cache") var enableCache: Boolean,

    var window: Int,
    var channels: List<Int>,
    var sort: Int,

    var widthPercent: Double,

    var adParams: Map<String, String>,

    var owner : String
)
