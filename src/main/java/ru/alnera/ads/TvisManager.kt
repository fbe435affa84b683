/*
 * Shows one TVIS overlay at a time. start() ends any earlier run, then in a main-thread coroutine
 * fetches the channel's blocks on IO and picks the lowest sort. It then builds an Hbb bound to the
 * container and loads the block URL. Listener turns the VPAID callbacks into TvisListener calls.
 * The hbb and job fields are the state that dispose() clears.
 */
package ru.alnera.ads

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.alnera.ads.models.tvisData.TvisSlotData
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.AdsUrlTools
import tv.alnera.hbb.FtsHelper
import tv.alnera.hbb.Hbb
import tv.alnera.hbb.listeners.VpaidListener
import tv.alnera.hbb.player.PlayerConfig

/**
 * Runs the TVIS overlay for a channel: takes the channel's first TVIS block from the ads
 * repository and lets Hbb request its VAST and show the overlay page at the ad's display time in
 * the given container. advertising is the advertising id put into the VAST URL.
 */
class TvisManager(
    private val activity: AppCompatActivity,
    private val advertising: String,
    private val standaloneAd: StandaloneAd
) {
    private var hbb: Hbb? = null
    private var job: Job? = null

    val isShowing: Boolean
        get() = hbb?.isShowing() == true

    val isExpanded: Boolean
        get() = hbb?.isExpanded() == true

    fun start(
        tvisListener: TvisListener,
        container: FrameLayout,
        tvisSlotData: TvisSlotData,
        fragmentManager: FragmentManager,
        pageUrl: String,
        ftsHelper: FtsHelper
    ) {
        // Without this, a second start would leave the earlier Hbb on screen and its coroutine
        // still running.
        dispose()
        job = CoroutineScope(Dispatchers.Main).launch {
            // Both repository calls run on IO in this order. Both a null result and an empty list
            // end up as a null block.
            val block = withContext(Dispatchers.IO) {
                standaloneAd.repositoryManager.run { setVitrinaChannel(tvisSlotData); getTvisForChannel() }
            }?.minByOrNull { it.sort }
            if (block == null) {
                AdsLogger.i("ads_tvis", "no TVIS block for channel ${tvisSlotData.channelId}")
                return@launch
            }
            // Only ClassNotFoundException is caught. The coroutine returns before the assignment,
            // so hbb stays null from dispose() and no load happens.
            hbb = try {
                Hbb.Builder(activity, advertising)
                    .frameLayout(container.id)
                    .fragmentManager(fragmentManager)
                    .setTvis(true)
                    .setTvMode(AdsTuning.isTvMode())
                    .setFtsHelper(ftsHelper)
                    .playerConfig(PlayerConfig.Builder().pageUrl(pageUrl).build())
                    .build()
            } catch (e: ClassNotFoundException) {
                AdsLogger.e("ads_tvis", "${e.message}")
                tvisListener.onError()
                return@launch
            }
            hbb?.setVpaidListener(Listener(tvisListener))
            // The lambda supplies the request URL, which is the block URL with parameters filled
            // in from the channel id and activity.
            hbb?.load(false, true) {
                AdsUrlTools.injectUrlParams(block.url, tvisSlotData.channelId.toString(), activity)
            }
        }
    }

    /** Stops requesting and removes the overlay; the listener is not told. */
    fun dispose() {
        // Cancelling stops a start that is still waiting on the repository. When nothing runs,
        // both null-safe steps do nothing.
        job?.cancel()
        job = null
        hbb?.stop(true)
        hbb = null
    }

    /**
     * Start callbacks map to onShow, stop and skip to onClose, and load or show errors to onError.
     * Other events are only logged or ignored.
     */
    private class Listener(private val tvisListener: TvisListener) : VpaidListener {
        override fun vpaidRequested() {
            AdsLogger.d("ads_tvis", "requested")
        }
        override fun vpaidLoaded(successfully: Boolean) {
            AdsLogger.d("ads_tvis", "loaded, display scheduled: $successfully")
        }
        override fun vpaidNoBanner() {
            AdsLogger.d("ads_tvis", "no banner")
        }
        override fun vpaidLoadError(errorMessage: String) = tvisListener.onError()
        override fun vpaidStarted() = tvisListener.onShow()
        override fun vpaidStartedWithAdText(adText: String) = tvisListener.onShow()
        override fun vpaidStopped() = tvisListener.onClose()
        override fun vpaidSkipped() = tvisListener.onClose()
        override fun vpaidClicked() = Unit
        /**
         * Only expanding is reported; collapsing calls nothing.
         */
        override fun vpaidExpanded(isExpanded: Boolean) {
            if (isExpanded) tvisListener.onExpanded()
        }
        override fun vpaidShowError(errorMessage: String) = tvisListener.onError()
        override fun vpaidOpenUrl() = Unit
    }
}
