/*
 * Declares the advertising analytics calls an implementer must provide, covering ad requests and
 * receipt, playback quartiles, skips, errors, user actions and slot reporting for video blocks and
 * banners. Most calls identify the ad by a nullable block name and id, and most pass orientation
 * as a nullable String, while the banner slot calls take it as a Boolean. No method here has a
 * default body, so every implementer must supply all of them.
 */
package tv.alnera.limemetrica.base

interface BaseAdvertisingEvents {

    fun isTvMode(): Boolean

    /**
     * Unlike the slot calls, isOnline here is nullable, so a caller may leave the live state
     * unspecified.
     */
    fun showAdsStat(
        advertShowType: AdvertShowType,
        advertBlockType: AdvertBlockType,
        isOnline: Boolean?,
        channelName: String?,
        channelId: String?,
        blockName: String?,
        blockId: String?,
        isPortrait: String?
    )

    /**
     * isVod defaults to false, so callers for non-VOD content can omit it; bitrateList has no
     * default and must always be passed.
     */
    fun sendRequestWithChannel(
        channelName: String,
        channelId: String,
        isNeedSendVitrina: Boolean,
        vitrinaEventsUrl: String,
        blockName: String?,
        blockId: String?,
        advertShowType: AdvertShowType,
        isPortrait: String?,
        isVod: Boolean = false,
        bitrateList: List<Int>
    )

    fun sendSkipped(blockName: String?, blockId: String?)
    fun sendBackSkipped(blockName: String?, blockId: String?)
    fun sendFirstQuartile(blockName: String?, blockId: String?)
    fun sendMidQuartile(blockName: String?, blockId: String?)
    fun sendThirdQuartile(blockName: String?, blockId: String?)
    fun sendCompleteQuartile(blockName: String?, blockId: String?, isPortrait: String?)
    fun sendError(blockName: String?, blockId: String?, error: String?, errorAds: ErrorAds)

    fun sendRequest(blockName: String?, blockId: String?, isPortrait: String?)
    fun sendReceived(blockName: String?, blockId: String?, isPortrait: String?)
    fun sendBadReceived(blockName: String?, blockId: String?, isPortrait: String?)

    fun sendMoreDetails(blockName: String?, blockId: String?, isPortrait: String?)
    fun sendPurchase(blockName: String?, blockId: String?)

    fun sendSlotAds(
        advertShowType: AdvertShowType,
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        isPortrait: String?
    )

    /**
     * Takes the same arguments as sendSlotAds plus badSlotCause, which states the reason for the
     * bad slot.
     */
    fun sendSlotAdsBad(
        advertShowType: AdvertShowType,
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        badSlotCause: BadSlotCause,
        isPortrait: String?
    )

    fun sendSlotAdsShow(isAdsWasShown: Boolean)

    fun sendSlotBannerAds(isPortrait: Boolean, bannerPosition: BannerPosition)

    fun sendSlotBannerAdsBad(isPortrait: Boolean, bannerPosition: BannerPosition, badSlotCause: BadSlotCause)

    fun sendSlotBannerAdsShow(isAdsWasShown: Boolean)
}
