/*
 * Holds a banner container and collects the stored banner blocks, but never inserts a banner view.
 * Every showBanners call reports the slot as unavailable. initBannersLogic must be called before
 * anything else, since it sets the container and starts collecting. The collection runs until the
 * activity is destroyed or initBannersLogic is called again.
 */
package ru.alnera.ads.banners

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.models.adsdata.BannerBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.utils.AdsLogger

/**
 * Banner slots. The banner networks (mytarget, appodeal, applovin, google, yandex) can't be had
 * here, so a banner slot is reported as unavailable and nothing is shown.
 */
class BannersManager(
    private val appCompatActivity: AppCompatActivity,
    private val repositoryManager: RepositoryManager
) {
    private var bannersContainer: ViewGroup? = null
    /**
     * Written from the IO collector and read on the caller's thread in showBanners.
     */
    private var banners: List<BannerBlock> = emptyList()
    private var bannersJob: Job? = null
    /**
     * Cancelling on ON_DESTROY stops the IO collection from outliving the activity.
     */
    private val destroyObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) bannersJob?.cancel()
    }

    fun initBannersLogic(viewGroup: ViewGroup) {
        bannersContainer = viewGroup
        appCompatActivity.lifecycle.addObserver(destroyObserver)
        // Cancels the previous collection first, so a repeated init keeps only one collector
        // writing banners.
        bannersJob?.cancel()
        bannersJob = CoroutineScope(Dispatchers.IO).launch {
            // If the manager returns no flow, banners stays empty.
            repositoryManager.getBannersAds()?.collect { banners = it }
        }
    }

    fun showBanners(orientation: Int) {
        AdsLogger.d("ads_banners", "banners for orientation $orientation: ${banners.size}")
        // Reported on every call, whatever the number of banners loaded.
        AdsReporter.reportBadSlotBanner(orientation, BadSlotCause.UNAVAILABLE)
    }

    fun setVisibleBanners(visibility: Int) {
        // Takes a View visibility constant such as View.GONE; before init there is no container,
        // so the call does nothing.
        bannersContainer?.visibility = visibility
    }
}
