/*
 * Holds one ad entry's settings as mutable nullable fields, and only enableCache has a non-null
 * default.
 */
package tv.alnera.scte35sdk.data.adsdata

class AData(
    var id: String? = null,

    var url: String? = null,

    var online: Int? = null,

    var archive: Int? = null,

    var typeSdk: String? = null,

    var typeIdentity: String? = null,

    var typeBlock: Int? = null,

    var typeDevice: Int? = null,

    var orientation: Int? = null,

    var code: String? = null,

    var enableCache: Boolean = false,

    var window: Int? = null,

    var channels: List<Int>? = null,

    var sort: Int? = null,

    var widthPercent: Double? = null,

    var adParams: Map<String, String>? = null,

    var owner: String? = null
) {
    /**
     * Returns false when channels is null or an empty list, and true once it holds at least one
     * channel.
     */
    fun isTargetBlock() : Boolean = !channels.isNullOrEmpty()
}
