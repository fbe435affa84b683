/*
 * Base for ad loaders. loadAd stores the listener and request options, then calls the subclass's
 * startLoading. onLoadingStarted arms a main-looper timer, and killLoadingTimer or onNoAd disarm
 * it. If the timer fires, onLoadingTimeout reports an ERROR failure. Both failure paths drop the
 * listener afterwards.
 */
package ru.alnera.ads.ad.loaders.base

import android.os.Handler
import android.os.Looper
import ru.alnera.ads.api.data.models.SocDem
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.statistic.vitrina.VitrinaParamsData
import ru.alnera.ads.utils.AdsLogger

/**
 * Requests one block. The result goes to adLoaderListener once: a loaded player, or a failure when
 * the network answers none or nothing comes within LOADING_TIMEOUT_MS.
 */
abstract class AdLoader<out T : BaseAdPlayer>(
    adsBlock: FullScreenBlock,
    val dataSlot: DataSlot,
    adId: Int
) {
    val fullScreenBlock: FullScreenBlock = adsBlock
    val adIndex: Int = adId
    val vitrinaParamsData = VitrinaParamsData()
    var isVitrina = false
        protected set
    /**
     * Set by each loadAd call and cleared after a failure is reported through it.
     */
    var adLoaderListener: AdLoaderListener<BaseAdPlayer>? = null
    protected var vPaidUrl: String? = null
    protected var loaderBlockPalace: BlockPalace? = null
    protected var socDem: SocDem? = null
    protected var remainingSlotTimeMs: Long? = null
    protected var startTimeSlotMs: Long? = null

    /**
     * Bound to the main looper, so the timeout runs on the main thread whichever thread arms it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = Runnable { onLoadingTimeout() }

    abstract fun startLoading()

    fun loadAd(
        adLoaderListener: AdLoaderListener<BaseAdPlayer>,
        vPaidUrl: String?,
        isVitrina: Boolean = false,
        blockPalace: BlockPalace? = null,
        socDem: SocDem? = null,
        remainingSlotTimeMs: Long? = null,
        startTimeSlotMs: Long? = null
    ) {
        this.adLoaderListener = adLoaderListener
        this.vPaidUrl = vPaidUrl
        this.isVitrina = isVitrina
        this.loaderBlockPalace = blockPalace
        this.socDem = socDem
        this.remainingSlotTimeMs = remainingSlotTimeMs
        this.startTimeSlotMs = startTimeSlotMs
        // Every field is assigned first, so startLoading sees this request's values and not the
        // previous ones.
        startLoading()
    }

    /**
     * Reports the request and starts the loading timer.
     */
    protected fun onLoadingStarted(url: String?) {
        AdsLogger.d("ads_loader", "loading started: $url")
        AdsReporter.reportRequesting(fullScreenBlock, loaderBlockPalace, isVitrina, dataSlot, vitrinaParamsData)
        // Removing first makes a repeated call restart the window instead of queuing two timeouts.
        handler.removeCallbacks(timeoutRunnable)
        handler.postDelayed(timeoutRunnable, LOADING_TIMEOUT_MS)
    }

    protected fun killLoadingTimer() {
        handler.removeCallbacks(timeoutRunnable)
    }

    /**
     * The network's own no-fill answer.
     */
    protected fun onNoAd(cause: String) {
        killLoadingTimer()
        adLoaderListener?.onFailure(
            "Loading error", cause, fullScreenBlock, FailureType.NO_AD, adIndex, isVitrina,
            vitrinaParamsData, dataSlot, loaderBlockPalace
        )
        // A late result after this reaches no listener.
        adLoaderListener = null
    }

    private fun onLoadingTimeout() {
        AdsLogger.e("ads_loader", "loading timeout: ${fullScreenBlock.id}")
        adLoaderListener?.onFailure(
            "Loading timeout", "no answer in $LOADING_TIMEOUT_MS ms", fullScreenBlock, FailureType.ERROR,
            adIndex, isVitrina, vitrinaParamsData, dataSlot, loaderBlockPalace
        )
        // The timer has already fired here. Dropping the listener keeps a later onNoAd from
        // reporting a second failure.
        adLoaderListener = null
    }

    companion object {
        /**
         * For example, a request started at t=0 with no answer fails as ERROR at t=15 s.
         */
        const val LOADING_TIMEOUT_MS = 15_000L
    }
}
