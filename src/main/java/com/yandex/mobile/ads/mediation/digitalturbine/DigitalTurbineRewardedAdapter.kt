/*
 * Bridges the Digital Turbine SDK to the mediated rewarded contract. loadRewardedAd sets the SDK
 * consent flags, takes the app and slot ids from BiddingParams, publishes a new rewarded spot
 * holder and starts SDK initialization with a callback bound to that holder and request. isLoaded,
 * getAdObject and showRewardedAd later read the holder's spot. onInvalidate destroys that spot and
 * resets the shared state to empty. Token loading is independent of ad loading and needs only
 * app_id.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

import android.app.Activity
import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.monetization.ads.mediation.base.MediatedAdapterInfo
import com.monetization.ads.mediation.base.MediatedBidderTokenLoadListener
import com.monetization.ads.mediation.base.MediatedBidderTokenLoader
import com.monetization.ads.mediation.base.model.MediatedAdObject
import com.monetization.ads.mediation.base.model.MediatedAdObjectInfo
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapter
import com.monetization.ads.mediation.rewarded.MediatedRewardedAdapterListener

abstract class DigitalTurbineRewardedAdapter : MediatedRewardedAdapter(), MediatedBidderTokenLoader {

    private val errorFactory = ErrorFactory()
    private val listenerFactory = ListenerFactory()
    private val sdkSettings = AdapterFactory.privacySettings()
    private val tokenHelper = BidderTokenHelper(AdapterFactory.bidderTokenProvider())
    private val holderProvider = AdapterFactory.rewardedLoaderProvider()

    private var spotHolder: RewardedSpotHolder? = null
    private var adUnitKey: AdUnitKey? = null

    override fun getAdapterInfo(): MediatedAdapterInfo =
        MediatedAdapterInfo.Builder()
            .setAdapterVersion("8.4.1.1")
            .setNetworkName("digitalturbine")
            .setNetworkSdkVersion("8.4.1.1")
            .build()

    /**
     * Reports true only when a spot is present and ready. This is never the case before loading or
     * after onInvalidate.
     */
    override fun isLoaded(): Boolean = spotHolder?.spot?.isReady == true

    override fun getAdObject(): MediatedAdObject? {
        // Returns null unless both the spot and the stored slot id exist. The slot id is passed as
        // the ad unit id.
        val spot = spotHolder?.spot ?: return null
        val adUnitId = adUnitKey?.slotId ?: return null
        return MediatedAdObject(spot, MediatedAdObjectInfo.Builder().setAdUnitId(adUnitId).build())
    }

    override fun loadRewardedAd(
        context: Context,
        listener: MediatedRewardedAdapterListener,
        extras: Map<String, Any>,
        params: Map<String, String>,
    ) {
        // Exceptions and errors thrown anywhere in loading, including during SDK initialization,
        // are caught and sent as one rewarded load failure.
        try {
            val params = BiddingParams(extras, params)
            // Consent reaches the SDK only when the extra is a Boolean. The age flag marks the
            // audience as a child only when it is true; false does not undo an earlier mark.
            val userConsent = extras["user_consent"] as? Boolean
            val isAgeRestrictedUser = extras["age_restricted_user"] as? Boolean
            if (userConsent != null) {
                InneractiveAdManager.setGdprConsent(userConsent)
            }
            if (isAgeRestrictedUser == true) {
                InneractiveAdManager.currentAudienceIsAChild()
            }

            val key = params.resolveAdUnitKey()
            val appId = key?.appId
            val placementId = key?.slotId
            // The key is assigned even when it is null, so a load that fails validation leaves
            // getAdObject returning null.
            adUnitKey = key

            // BiddingParams already filters blank ids, so this effectively catches a null key. For
            // example, neither app_id/slot_id nor composite_id "a/b" being usable gives null.
            if (appId.isNullOrEmpty() || placementId.isNullOrEmpty()) {
                listener.onRewardedAdFailedToLoad(
                    ErrorFactory.createError("Digital Turbine SDK requires a valid app_id and slot_id"),
                )
                return
            }

            val provider = holderProvider.sdkInitializer.value
            val spotHolder = RewardedSpotHolder(provider)
            // The holder is stored on the adapter before initialization, so the callback fills the
            // same spot that isLoaded and show read.
            this.spotHolder = spotHolder

            val listenerAdapter = RewardedListenerAdapter(listener, errorFactory)
            val request = RewardedRequest(context, appId, placementId, params.bidId)
            val callback = RewardedLoadCallback(spotHolder, request, listenerAdapter)
            spotHolder.requestListener = listenerAdapter
            provider.initialize(context, appId, callback)
        } catch (e: Throwable) {
            listener.onRewardedAdFailedToLoad(ErrorFactory.createError(e.message))
        }
    }

    override fun showRewardedAd(activity: Activity) {
        val spot = spotHolder?.spot
        val controller = spot?.selectedUnitController
        // The ad is shown only through a fullscreen unit controller. Otherwise the call is
        // silently ignored.
        if (controller is InneractiveFullscreenUnitController) {
            controller.show(activity)
        }
    }

    override fun onInvalidate() {
        spotHolder?.apply {
            spot?.destroy()
            spot = null
        }
        spotHolder = null
        adUnitKey = null
    }

    override fun loadBidderToken(
        context: Context,
        params: Map<String, String>,
        listener: MediatedBidderTokenLoadListener,
    ) {
        // The app id comes directly from params, with no composite_id fallback.
        val appId = params["app_id"]
        if (appId.isNullOrEmpty()) {
            listener.onBidderTokenFailedToLoad("app_id is missing")
            return
        }
        tokenHelper.loadToken(context, appId, listener)
    }

}
