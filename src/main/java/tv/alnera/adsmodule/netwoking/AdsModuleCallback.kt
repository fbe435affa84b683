package tv.alnera.adsmodule.netwoking

/**
 * The outcome of AdsModule.loadAds for a channel.
 */
interface AdsModuleCallback {
    fun adsLoaded(channelId: Int, channelTimeZone: Int)
    fun adsNotLoaded(channelId: Int, channelTimeZone: Int, errorData: ResponseData)
    fun adsError(channelId: Int, channelTimeZone: Int, error: String)
}
