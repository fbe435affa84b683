/*
 * Runs the pause-roll ad slot: it decides from the slot property whether to reject the slot or try
 * to show a cached ad, then reacts to the ad player's cache and playing states to show the ad view
 * and later remove it. The init collector hands each newly loaded cached player to recordAdPlayer.
 * initPauseRoll has to run first so that pauseRollDataPattern holds the pattern used by the video
 * timeout and the disable-ads button. The isInitialed flag is set only when openSlotLogic starts a
 * cached player, and it gates every playing-state callback until endToPlaying clears it. All view
 * changes are posted to the main looper.
 */
package ru.alnera.ads.slots.pauseroll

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

class PauseRollManager(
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
) : AdsManager(
    appCompatActivity = appCompatActivity,
    managerScope = adsMainScope,
    repositoryManager = repositoryManager,
    videoAdContainer = videoAdContainer,
    language = language,
    appName = appName,
    cacheStore = cacheStore,
    blockPalace = BlockPalace.PAUSE,
    adsLabel = adsLabel,
    adsButton = adsButton,
    disableButtonListener = disableButtonListener,
    showDisableAdsButton = showDisableAdsButton
) {

    /**
     * Stays false unless a cached player in the Done state was started, so playing states from a
     * player that never started are dropped.
     */
    private var isInitialed = false
    /**
     * Holds a default instance until initPauseRoll replaces it, and openSlotLogic reads its video
     * timeout from here.
     */
    private var pauseRollDataPattern = PostRollDataPattern()

    init {
        // Keeps collecting for as long as managerScope lives. Only OnLoaded events act, and only
        // when cacheStore holds a player at that moment.
        managerScope.launch {
            cacheStore.cacheEventFlow.collect {
                when (it) {
                    is CacheEvent.OnLoaded -> {
                        cacheStore.cacheAdPlayer?.apply {
                            recordAdPlayer.installCachedPlayer(this)
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Pause rolls need nothing from this base-class hook.
     */
    override fun onAdIndexFilled() {
        /*NOP*/
    }

    /**
     * Stores the pattern, then routes on the slot property. Kids and demo variants, archive or
     * not, are reported as bad slots. VOD, archive and default open the slot. IDLE, NSK and DAT
     * return with no slot report at all.
     */
    suspend fun initPauseRoll(
        pauseRollDataPattern: PostRollDataPattern,
        interstitialTimeoutMillis: Int,
        typeSlotEvent: TypeSlotEvent.PauseRoll
    ) {
        this.pauseRollDataPattern = pauseRollDataPattern

        when (typeSlotEvent.propertySlotEvent) {
            PropertySlotEvent.IDLE_SLOT, PropertySlotEvent.NSK_SLOT, PropertySlotEvent.DAT_SLOT -> {
                // NOP
            }

            PropertySlotEvent.KIDS_SLOT -> {
                badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.PAUSE)
            }

            PropertySlotEvent.DEMO_SLOT -> {
                badSlot(BadSlotCause.DEMO, BlockPalace.PAUSE)
            }

            PropertySlotEvent.VOD_SLOT, PropertySlotEvent.ARCHIVE_SLOT, PropertySlotEvent.DEFAULT_SLOT -> {
                openSlotLogic(
                    interstitialTimeoutMillis,
                )
            }

            PropertySlotEvent.KIDS_ARCHIVE -> {
                badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.PAUSE)
            }

            PropertySlotEvent.DEMO_ARCHIVE -> {
                badSlot(BadSlotCause.DEMO, BlockPalace.PAUSE)
            }
        }
    }

    override suspend fun openSlotLogic(
        interstitialTimeoutMillis: Int,
        typeSlotEvent: TypeSlotEvent?
    ) {
        currentNameState = "IDLE_NAME"

        // The checks run in order: first an active subscription, then WebView availability. Either
        // failure ends the slot with its own cause before the slot counter changes.
        if (!SharedPref.loadSubscription(appCompatActivity)) {
            if (WebViewValidator.isWebViewAvailable(appCompatActivity.applicationContext)) {
                // Counted for every slot that passes both checks, even when there is no cached
                // player or the timeout check fails.
                Timeout.incrementSlotCounter()

                cacheStore.cacheAdPlayer?.let { player ->
                    val isInterstitialSdk = with(TypeSdk) { player.fullScreenBlock.typeSdk.isInterstitialSdk() }
                    // Interstitial-SDK players are checked against the caller's
                    // interstitialTimeoutMillis, and all other players against the pattern's
                    // videoAdTimeoutMill.
                    val isTimeoutReached = when {
                        isInterstitialSdk -> Timeout.hasInterstitialTimeoutPassed(
                            interstitialTimeoutMillis
                        )

                        else -> Timeout.hasVideoAdTimeoutPassed(pauseRollDataPattern.videoAdTimeoutMill)
                    }

                    // A passed timeout reports a good slot even if the cached player is not Done
                    // yet. In that case nothing starts, isInitialed stays false, and that player's
                    // later playing states are ignored.
                    if (isTimeoutReached) {
                        if (player.playerState.currentState.value is AdState.CacheState.Done) {
                            recordAdPlayer.installPlayer(player, true)
                            isInitialed = true

                            // dataSlot is assigned before START is sent to the player.
                            player.dataSlot = dataSlot
                            player.setActionPlayer(PlayerAction.START, BlockPalace.PAUSE)
                        }

                        goodSlot(BlockPalace.PAUSE)
                    } else {
                        badSlot(BadSlotCause.TIMEOUT, BlockPalace.PAUSE)
                    }
                } ?: run {
                    goodSlot(BlockPalace.PAUSE)
                    changeState(NextEndAdManagerState(false))
                }
            } else {
                badSlot(BadSlotCause.NOT_WEB_VIEW, BlockPalace.PAUSE)
            }
        } else {
            badSlot(BadSlotCause.SUBSCRIPTION, BlockPalace.PAUSE)
        }
    }

    /**
     * Only Done acts here, marking recordAdPlayer ready. Other cache states are ignored.
     */
    override fun onCacheStateChange(cacheState: AdState.CacheState) {
        when (cacheState) {
            is AdState.CacheState.Done -> {
                recordAdPlayer.readyToPlay()
            }

            else -> Unit
        }
    }

    override fun onPlayingStateChange(playingState: AdState.PlayingState) {
        if (isInitialed) {
            AdsLogger.i("ads_PAUSE_roll_manager", "playingState: $playingState")
            when (playingState) {
                is AdState.PlayingState.Done, is AdState.PlayingState.Error -> {
                    endToPlaying()
                }

                is AdState.PlayingState.StartPlaying -> {
                    // The state changes on the calling thread, while the view swap is posted to
                    // the main looper and runs after this callback returns.
                    changeState(NextPlayAdManagerState())
                    Handler(Looper.getMainLooper()).post {
                        videoAdContainer?.apply container@{
                            visibility = View.VISIBLE
                            // Clears whatever the container held before, so it ends up with only
                            // this ad's view.
                            removeAllViews()

                            recordAdPlayer.adContainer?.apply {
                                // The disable button follows the pattern's showDisableAdsButton
                                // flag, not the constructor argument.
                                bringToFront(pauseRollDataPattern.showDisableAdsButton, adsLabel, adsButton)
                                this.buttonDisableAds?.setOnClickListener { disableAdsClick(it) }
                                this@container.addView(this.adView)
                            }
                        }
                    }
                }

                is AdState.PlayingState.CallStartToPlaying -> {
                    // CallStartToPlaying only marks the manager ready, and StartPlaying later
                    // moves it to play.
                    changeState(NextReadyAdManagerState())
                }

                is AdState.PlayingState.Resume -> {
                    changeState(NextPlayAdManagerState())
                }

                is AdState.PlayingState.Event, is AdState.PlayingState.Idle, is AdState.PlayingState.Pause -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Pause rolls load the repository's non-targeted ads and never use vitrina ads.
     */
    override suspend fun loadAdsFromSlot(): Flow<List<FullScreenBlock>>? {
        return repositoryManager.getNotTargetAds()
    }

    override suspend fun loadVitrinaAdsFromSlot(): List<FullScreenBlock> = listOf()

    /**
     * isInitialed is cleared at once, so callbacks arriving before the posted teardown are already
     * ignored. The teardown drops the player, hides and empties the container, then signals the
     * end state with true.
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
}
