/*
 * Runs the post-roll ad slot. When a slot opens, it checks subscription, WebView support, the
 * enabled flag and the timeouts, then starts the cached player if its caching is done, and reports
 * the slot as good or bad. A collector launched at construction hands each newly loaded cached
 * player to recordAdPlayer. Playback callbacks count only after this class has started a player;
 * they move the manager through ready, play and end states and show or clear the video container
 * on the main looper. initPostRoll must run before openSlotLogic so that the real pattern is in
 * place.
 */
package ru.alnera.ads.slots.postroll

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
import ru.alnera.ads.models.patterns.slotsPatterns.PostRollDataPattern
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

@Suppress("LongParameterList")
open class PostRollManager(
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
    showDisableAdsButton: Boolean,
) : AdsManager(
    appCompatActivity,
    adsMainScope,
    repositoryManager,
    videoAdContainer,
    language,
    appName,
    cacheStore,
    BlockPalace.POST,
    adsLabel,
    adsButton,
    disableButtonListener,
    showDisableAdsButton,
) {
    /**
     * Set true only when openSlotLogic starts a cached player, and cleared by endToPlaying; while
     * false, onPlayingStateChange ignores every state.
     */
    private var isInitialed: Boolean = false
    /**
     * Default pattern until initPostRoll replaces it; openSlotLogic reads its enabled flag and
     * video timeout, and the container setup reads its disable-button flag.
     */
    private var postRollDataPattern: PostRollDataPattern = PostRollDataPattern()

    init {
        // Collects for as long as managerScope lives; each OnLoaded event installs the store's
        // current cached player, and all other cache events are ignored.
        managerScope.launch {
            cacheStore.cacheEventFlow.collect { cacheEvent ->
                when(cacheEvent) {
                    is CacheEvent.OnLoaded -> {
                        // Skipped when the store holds no player at the moment the event arrives.
                        cacheStore.cacheAdPlayer?.let { cacheAdPlayer ->
                            recordAdPlayer.installCachedPlayer(cacheAdPlayer)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Dispatches on the slot property. Default, VOD, archive and kids slots open the slot. DAT and
     * NSK slots do nothing. Demo slots are reported bad. Idle does nothing.
     */
    suspend fun initPostRoll(
        postRollDataPattern: PostRollDataPattern,
        interstitialTimeoutMillis: Int,
        typeSlotEvent: TypeSlotEvent.PostRoll
    ) {
        this.postRollDataPattern = postRollDataPattern

        when (typeSlotEvent.propertySlotEvent) {
            PropertySlotEvent.DEFAULT_SLOT, PropertySlotEvent.VOD_SLOT, PropertySlotEvent.ARCHIVE_SLOT,
            PropertySlotEvent.KIDS_SLOT, PropertySlotEvent.KIDS_ARCHIVE -> {
                openSlotLogic(interstitialTimeoutMillis)
            }

            PropertySlotEvent.DAT_SLOT, PropertySlotEvent.NSK_SLOT -> {
                //nothing logic
            }

            PropertySlotEvent.DEMO_SLOT, PropertySlotEvent.DEMO_ARCHIVE -> {
                badSlot(BadSlotCause.DEMO, BlockPalace.POST)
            }
            PropertySlotEvent.IDLE_SLOT -> {}
        }
    }

    /**
     * Clears the flag at once so that later callbacks are dropped. The view work then runs on the
     * main looper, where it drops the player, hides and empties the container and ends with true.
     */
    private fun endToPlaying() {
        isInitialed = false
        Handler(Looper.getMainLooper()).post {
            recordAdPlayer.dropPlayingPlayer()
            videoAdContainer?.apply {
                visibility = View.GONE
                removeAllViews()
            }
            changeState(NextEndAdManagerState(true))
        }
    }

    override fun onPlayingStateChange(playingState: AdState.PlayingState) {
        // Callbacks from a player this manager did not start, or that arrive after the end, have
        // no effect.
        if (!isInitialed) return
        AdsLogger.i("ads_POST_roll_manager", "playingState: $playingState")
        when (playingState) {
            is AdState.PlayingState.Done -> {
                endToPlaying()
            }

            is AdState.PlayingState.Error -> {
                endToPlaying()
            }

            is AdState.PlayingState.Idle -> {
            }

            is AdState.PlayingState.CallStartToPlaying -> {
                // Only marks the manager ready; the container is shown later, at StartPlaying.
                changeState(NextReadyAdManagerState())
            }

            is AdState.PlayingState.StartPlaying -> {
                changeState(NextPlayAdManagerState())

                // The view changes are posted to the main looper so that they run on the UI thread
                // whatever thread delivers the state.
                Handler(Looper.getMainLooper()).post {
                    videoAdContainer?.apply {
                        visibility = View.VISIBLE
                        removeAllViews()
                        // If the player has no ad container, the video container stays visible but
                        // empty.
                        recordAdPlayer.adContainer?.let { adContainer ->
                            adContainer.bringToFront(postRollDataPattern.showDisableAdsButton, adsLabel, adsButton)
                            adContainer.buttonDisableAds?.setOnClickListener {
                                disableAdsClick(it)
                            }
                            addView(adContainer.adView)
                        }
                    }
                }
            }

            is AdState.PlayingState.Event -> {
            }

            is AdState.PlayingState.Resume -> {
                changeState(NextPlayAdManagerState())
            }

            is AdState.PlayingState.Pause -> {
            }
        }
    }

    fun isNeedShowAdsDisableButton(): Boolean {
        return postRollDataPattern.showDisableAdsButton
    }

    /**
     * Post-roll takes the non-targeted ads; its storefront list is always empty.
     */
    override suspend fun loadAdsFromSlot(): Flow<List<FullScreenBlock>>? {
        return repositoryManager.getNotTargetAds()
    }

    override suspend fun loadVitrinaAdsFromSlot(): List<FullScreenBlock> {
        return listOf()
    }

    /**
     * Left empty because cache loading is handled by the collector in init.
     */
    override fun onCacheStateChange(cacheState: AdState.CacheState) {
    }

    override suspend fun openSlotLogic(
        interstitialTimeoutMillis: Int, typeSlotEvent: TypeSlotEvent?) {
        currentNameState = "IDLE_NAME"

        // Subscribers, and devices without a usable WebView, get a bad slot before the slot
        // counter is incremented.
        if (SharedPref.loadSubscription(appCompatActivity)) {
            badSlot(BadSlotCause.SUBSCRIPTION, BlockPalace.POST)
            return
        }

        val webView = WebViewValidator.isWebViewAvailable(appCompatActivity.applicationContext)

        if (!webView) {
            badSlot(BadSlotCause.NOT_WEB_VIEW, BlockPalace.POST)
            return
        }

        // Counted for every slot that passes those two checks, including slots that later fail on
        // timeout or because post-roll is disabled.
        Timeout.incrementSlotCounter()

        if (postRollDataPattern.postRollEnabled) {
            cacheStore.cacheAdPlayer?.let { cachePlayer ->
                val timeOut = with(TypeSdk) { cachePlayer.fullScreenBlock.typeSdk.isInterstitialSdk() }
                if (timeOut && Timeout.hasInterstitialTimeoutPassed(interstitialTimeoutMillis) ||
                    !timeOut && Timeout.hasVideoAdTimeoutPassed(postRollDataPattern.videoAdTimeoutMill)
                ) {
                    // A cached player whose caching is not Done still yields a good slot, but
                    // nothing plays and isInitialed stays false.
                    if (cachePlayer.playerState.currentState.value is AdState.CacheState.Done) {
                        recordAdPlayer.installPlayer(cachePlayer, true)
                        isInitialed = true
                        cachePlayer.dataSlot = dataSlot
                        cachePlayer.setActionPlayer(PlayerAction.START, BlockPalace.POST)
                    }

                    goodSlot(BlockPalace.POST)
                } else {
                    badSlot(BadSlotCause.TIMEOUT, BlockPalace.POST)
                }
            } ?: run {
                goodSlot(BlockPalace.POST)

                changeState(NextEndAdManagerState(false))
            }
        } else {
            badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.POST)
        }
    }

    override fun onAdIndexFilled() {}
}
