/*
 * Runs the exit-roll ad slot. When a slot opens, it checks subscription, WebView availability, the
 * enabled flag and the timeout, then starts the cached ad player if its caching is done. A
 * collector started at construction hands each newly cached player to recordAdPlayer.
 * Playing-state callbacks change the manager state and attach or detach the ad view in
 * videoAdContainer on the main thread. openSlotLogic reads the pattern that initExitRoll last
 * stored; before the first initExitRoll call it uses a default-constructed pattern.
 */
package ru.alnera.ads.slots.exitroll

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.ad.loaders.base.PlayerAction
import ru.alnera.ads.ad.players.base.AdState
import ru.alnera.ads.events.CacheEvent
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.patterns.slotsPatterns.ExitRollDataPattern
import ru.alnera.ads.slots.CacheStore
import ru.alnera.ads.slots.base.AdsManager
import ru.alnera.ads.slots.base.managerstate.NextEndAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextPlayAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextReadyAdManagerState
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.SharedPref
import ru.alnera.ads.utils.Timeout
import ru.alnera.ads.utils.TypeSdk
import ru.alnera.ads.utils.WebViewValidator

internal class ExitRollManager(
    appCompatActivity: AppCompatActivity,
    adsMainScope: CoroutineScope,
    repositoryManager: RepositoryManager,
    videoAdContainer: RelativeLayout?,
    language: String,
    appName: String,
    cacheStore: CacheStore,
    adsLabel: String,
    adsButton: String,
    disableButtonListener: View.OnClickListener,
    showDisableAdsButton: Boolean
) : AdsManager(appCompatActivity, adsMainScope, repositoryManager, videoAdContainer, language, appName, cacheStore, BlockPalace.EXIT, adsLabel, adsButton, disableButtonListener, showDisableAdsButton) {

    /**
     * Set only when this manager installs and starts a player, and cleared by endToPlaying;
     * onPlayingStateChange ignores every state while it is false.
     */
    private var isInitialed = false
    private var exitRollDataPattern: ExitRollDataPattern = ExitRollDataPattern()

    init {
        // Collects for as long as managerScope lives. On each OnLoaded event it installs whatever
        // player the cache holds at that moment, and installs nothing if the cache holds none.
        managerScope.launch {
            cacheStore.cacheEventFlow.collect { cacheEvent ->
                when (cacheEvent) {
                    is CacheEvent.OnLoaded -> {
                        cacheStore.cacheAdPlayer?.let { it -> recordAdPlayer.installCachedPlayer(it) }
                    }

                    is CacheEvent.OnIdle -> {
                        // do nothing
                    }
                }
            }
        }
    }

    suspend fun initExitRoll(
        exitRollDataPattern: ExitRollDataPattern,
        interstitialTimeoutMillis: Int,
        typeSlotEvent: TypeSlotEvent.ExitRoll
    ) {
        this.exitRollDataPattern = exitRollDataPattern

        // VOD, archive and default slots open the slot. Kids and demo variants are reported as bad
        // slots with their cause. IDLE, NSK and DAT slots do nothing.
        when (typeSlotEvent.propertySlotEvent) {
            PropertySlotEvent.IDLE_SLOT -> { /* do nothing */
            }

            PropertySlotEvent.VOD_SLOT -> {
                openSlotLogic(interstitialTimeoutMillis)
            }

            PropertySlotEvent.ARCHIVE_SLOT -> {
                openSlotLogic(interstitialTimeoutMillis)
            }

            PropertySlotEvent.DEFAULT_SLOT -> {
                openSlotLogic(interstitialTimeoutMillis)
            }

            PropertySlotEvent.NSK_SLOT -> {
                //do nothing
            }

            PropertySlotEvent.DAT_SLOT -> {}
            PropertySlotEvent.KIDS_SLOT -> {
                badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.EXIT)
            }

            PropertySlotEvent.DEMO_SLOT -> {
                badSlot(BadSlotCause.DEMO, BlockPalace.EXIT)
            }

            PropertySlotEvent.KIDS_ARCHIVE -> {
                badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.EXIT)
            }

            PropertySlotEvent.DEMO_ARCHIVE -> {
                badSlot(BadSlotCause.DEMO, BlockPalace.EXIT)
            }
        }
    }

    override suspend fun openSlotLogic(
        interstitialTimeoutMillis: Int,
        typeSlotEvent: TypeSlotEvent?
    ) {
        currentNameState = "IDLE_NAME"

        if (SharedPref.loadSubscription(appCompatActivity)) {
            badSlot(BadSlotCause.SUBSCRIPTION, BlockPalace.EXIT)
            return
        }

        if (!WebViewValidator.isWebViewAvailable(appCompatActivity.applicationContext)) {
            badSlot(BadSlotCause.NOT_WEB_VIEW, BlockPalace.EXIT)
            return
        }

        // Counts only slots that passed the subscription and WebView checks, so those rejections
        // are not counted, while a disabled exit roll still is.
        Timeout.incrementSlotCounter()

        if (!exitRollDataPattern.exitRollEnabled) {
            badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.EXIT)
            return
        }

        val ad = cacheStore.cacheAdPlayer

        // With no cached ad, the slot still counts as good but ends at once with endToPlayAd
        // false, so no playback is reported.
        if (ad == null) {
            goodSlot(BlockPalace.EXIT)
            changeState(NextEndAdManagerState(endToPlayAd = false))
            return
        }

        val typeSdk = ad.fullScreenBlock.typeSdk
        // Interstitial SDKs are checked against the caller's interstitialTimeoutMillis; any other
        // SDK is checked against videoAdTimeoutMill from the pattern.
        val isInterstitial = with(TypeSdk) { typeSdk.isInterstitialSdk() }

        val timeoutPassed = if (isInterstitial) {
            Timeout.hasInterstitialTimeoutPassed(interstitialTimeoutMillis)
        } else {
            Timeout.hasVideoAdTimeoutPassed(exitRollDataPattern.videoAdTimeoutMill)
        }

        if (!timeoutPassed) {
            badSlot(BadSlotCause.TIMEOUT, BlockPalace.EXIT)
            return
        }

        // Only a player whose caching is Done is started. Otherwise the slot is still reported as
        // good, nothing plays, and this call leaves isInitialed unchanged.
        if (ad.playerState.currentState.value is AdState.CacheState.Done) {
            // The flag is set before START is sent, so playing states emitted after the start are
            // handled rather than dropped.
            recordAdPlayer.installPlayer(ad, true).also { isInitialed = true }
            ad.dataSlot = dataSlot
            ad.setActionPlayer(PlayerAction.START, BlockPalace.EXIT)
        }

        goodSlot(BlockPalace.EXIT)
    }

    /**
     * Clears the flag at once, so further playing states are ignored. It then posts to the main
     * thread, where view changes must happen, to drop the player, hide and empty the container and
     * report the end with endToPlayAd true.
     */
    private fun endToPlaying() {
        isInitialed = false
        Handler(Looper.getMainLooper()).post {
            recordAdPlayer.dropPlayingPlayer()
            videoAdContainer?.let {
                it.visibility = View.GONE
                it.removeAllViews()
            }
            changeState(NextEndAdManagerState(endToPlayAd = true))
        }
    }

    override fun onCacheStateChange(cacheState: AdState.CacheState) {
        // do nothing
    }

    override fun onPlayingStateChange(playingState: AdState.PlayingState) {
        if (!isInitialed) return
        AdsLogger.i("ads_EXIT_roll_manager", "playingState: $playingState")

        // Done and Error both end playback through the same path.
        when (playingState) {
            is AdState.PlayingState.Done -> {
                endToPlaying()
            }

            is AdState.PlayingState.Error -> {
                endToPlaying()
            }

            is AdState.PlayingState.Event -> {
                // do nothing
            }

            is AdState.PlayingState.StartPlaying -> {
                // The manager state changes immediately. The view is attached later on the main
                // thread, and only if both videoAdContainer and recordAdPlayer.adContainer are
                // non-null.
                changeState(NextPlayAdManagerState())
                Handler(Looper.getMainLooper()).post {
                    videoAdContainer?.let {
                        it.visibility = View.VISIBLE
                        // Emptied before adding, so the container holds only this ad's view.
                        it.removeAllViews()
                        recordAdPlayer.adContainer?.let { itAdContainer ->
                            itAdContainer.bringToFront(
                                exitRollDataPattern.showDisableAdsButton,
                                adsLabel,
                                adsButton
                            )
                            // Replaces any listener on the disable-ads button; clicks go to
                            // disableAdsClick.
                            itAdContainer.buttonDisableAds?.setOnClickListener {
                                disableAdsClick(it)
                            }
                            it.addView(itAdContainer.adView)
                        }
                    }
                }
            }

            is AdState.PlayingState.Idle -> {
                //do nothing
            }

            is AdState.PlayingState.Resume -> {
                // Resuming returns the manager to the play state, the same state StartPlaying
                // sets.
                changeState(NextPlayAdManagerState())
            }

            is AdState.PlayingState.Pause -> {
                //do nothing
            }

            is AdState.PlayingState.CallStartToPlaying -> {
                // Marks the manager ready once a start has been requested.
                changeState(NextReadyAdManagerState())
            }
        }
    }

    override suspend fun loadAdsFromSlot(): Flow<List<FullScreenBlock>>? {
        // The exit roll loads ads from repositoryManager.getNotTargetAds, while its showcase list
        // below is always empty.
        return repositoryManager.getNotTargetAds()
    }

    override suspend fun loadVitrinaAdsFromSlot(): List<FullScreenBlock> {
        return emptyList()
    }

    override fun onAdIndexFilled() {
        // do nothing
    }

}
