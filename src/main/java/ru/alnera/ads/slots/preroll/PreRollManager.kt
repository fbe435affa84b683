/*
 * Runs the pre-roll ad slot that comes before a stream. It decides whether the slot may show ads,
 * filters the configured pattern list, and then works through that list one index at a time inside
 * a coroutine loader job. The list can hold interstitial, video, vitrina, NSK, DAT and pixel
 * patterns. Player cache and playing callbacks decide whether to move to the next pattern, wait
 * for a late ad, or end the manager state. Shared mutable state includes preRollDataPattern
 * (replaced by filtered copies as patterns are dropped), callPatternIndex, adsAmount, and two
 * main-thread CountDownTimers that bound the slot and the video ad time. Every path that ends the
 * slot goes through toEndAdManagerState, which stops both timers and the NSK attempt before
 * switching state.
 */
package ru.alnera.ads.slots.preroll

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.ad.enums.PlayErrors
import ru.alnera.ads.ad.players.base.AdState
import ru.alnera.ads.ad.players.base.NextPlayingError
import ru.alnera.ads.ad.players.interstitial.InterstitialAdPlayer
import ru.alnera.ads.enums.AdsPatterns
import ru.alnera.ads.enums.NskDatState
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.patterns.slotsPatterns.PreRollDataPattern
import ru.alnera.ads.slots.CacheStore
import ru.alnera.ads.slots.base.AdsManager
import ru.alnera.ads.slots.base.managerstate.NextEndAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextPlayAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextReadyAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextWaitAdManagerState
import ru.alnera.ads.slots.midroll.NskDatPlaying
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.AdsUrlTools
import ru.alnera.ads.utils.MAX_PREROLL_LENGTH_NO_LIMIT
import ru.alnera.ads.utils.PrerollSlotCounter
import ru.alnera.ads.utils.SharedPref
import ru.alnera.ads.utils.Timeout
import ru.alnera.ads.utils.WebViewValidator
import ru.alnera.ads.models.adsdata.FullScreenBlock

/**
 * Log tag for most messages here; the NSK attempt logs under its own tag.
 */
private const val TAG = "ads_PRE_roll_manager"

/**
 * Pre-roll version of AdsManager with BlockPalace fixed to PRE; the constructor arguments are
 * passed unchanged to the base class.
 */
internal class PreRollManager(
    appCompatActivity: AppCompatActivity,
    adsMainScope: CoroutineScope,
    repositoryManager: RepositoryManager,
    language: String,
    appName: String,
    videoAdContainer: RelativeLayout?,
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
    blockPalace = BlockPalace.PRE,
    adsLabel = adsLabel,
    adsButton = adsButton,
    disableButtonListener = disableButtonListener,
    showDisableAdsButton = showDisableAdsButton
) {

    /**
     * Set from outside the class. tryToShowNsk and tryToShowDat go ahead only when
     * canPlayPreRolls() returns true, so a null player counts as unable, and the manager moves on
     * to the next pattern.
     */
    var nskPlaying: NskDatPlaying? = null
    var datPlaying: NskDatPlaying? = null
    /**
     * Slot configuration. openSlotLogic, checkPermissionToDisplayAd and readyCallNextPattern
     * replace it with filtered copies, so adsPatterns can shrink while the slot runs;
     * callPatternIndex always refers to the current list.
     */
    var preRollDataPattern = PreRollDataPattern()

    /**
     * Stream-release callback taken from the PreRoll event. It can be invoked from initPreRoll
     * when showBeforeStream is false, and from closeRolls.
     */
    var allowedToStartStream: (() -> Unit)? = null
    /**
     * Coroutine that runs callToPatterns for one index. readyCallNextPattern does nothing while
     * this is null.
     */
    private var loaderJob: Job? = null
    /**
     * Set when a Done event sends the manager into the wait state. Once the list runs out,
     * callToPatterns uses it to decide whether to end the slot.
     */
    private var isWaiting: Boolean = false
    /**
     * Index into adsPatterns of the pattern being handled. It can reach or pass the list size
     * after the last pattern, which is why every read of the list is bounds-checked.
     */
    var callPatternIndex: Int = 0
    /**
     * Kept so stopTryToShowNsk and a repeated tryToShowNsk can cancel the background NSK attempt.
     */
    var tryToShowNskJob: Job? = null
    /**
     * Ads still allowed in this slot. It is copied from the pattern in updateOrCreateLoaderJob and
     * decremented on PlayingState.Done and on NSK/DAT CREATIVE_START; when it is zero or below,
     * the Done handler ends the slot.
     */
    private var adsAmount: Int = 0

    /**
     * Single instance of each timer; the start methods test for null on the main thread, so only
     * one timer of each kind runs.
     */
    private var prerollVideoAdLengthTimer: CountDownTimer? = null
    private var prerollSlotLengthTimer: CountDownTimer? = null

    override fun isAllowNotTargetAds():Boolean = preRollDataPattern.allowNotTargetAds

    /**
     * Returns null when the repository has no flow; interstitialLogic and videoLogic then return
     * without collecting.
     */
    override suspend fun loadAdsFromSlot(): Flow<List<FullScreenBlock>>? =
        repositoryManager.getAdsForChannel(dataSlot, preRollDataPattern.allowNotTargetAds)

    override suspend fun loadVitrinaAdsFromSlot(): List<FullScreenBlock> = repositoryManager.getVitrinaForChannel()

    fun isNeedShowAdsDisableButton(): Boolean = preRollDataPattern.showDisableAdsButton

    fun checkPatternNsk(): Boolean = isNskSdk(preRollDataPattern.adsPatterns)

    fun checkPatternDat(): Boolean = isDatSdk(preRollDataPattern.adsPatterns)

    /**
     * Called when the ad index is filled. If the aloneInTheVitrina flag is set, it clears the flag
     * and ends the slot with endToPlayAd false. Otherwise it moves to the next pattern, with
     * adIndex reset to 0.
     */
    override fun onAdIndexFilled() {
        if (aloneInTheVitrina) {
            aloneInTheVitrina = false
            toEndAdManagerState(false)
        } else {
            readyCallNextPattern()
        }
    }

    // Основная логика старта предрола
    suspend fun initPreRoll(
        interstitialTimeoutMillis: Int,
        typeSlotEvent: TypeSlotEvent.PreRoll
    ) {
        // Stored before any branch, so closeRolls can still release the stream when the slot is
        // rejected below.
        allowedToStartStream = typeSlotEvent.allowedToStartStream
        // When ads need not come before the stream, the stream is released at once and the ad
        // logic below runs without holding it back.
        if (!preRollDataPattern.showBeforeStream) {
            AdsLogger.d(TAG, "allowedToStartStream")
            allowedToStartStream?.invoke()
        }

        // Only default, demo, archive and VOD events open the slot. Kids and demo-archive events
        // are reported as bad slots.
        when (typeSlotEvent.propertySlotEvent) {
            PropertySlotEvent.DEFAULT_SLOT,
            PropertySlotEvent.DEMO_SLOT,
            PropertySlotEvent.ARCHIVE_SLOT,
            PropertySlotEvent.VOD_SLOT -> openSlotLogic(
                interstitialTimeoutMillis,
                typeSlotEvent
            )
            PropertySlotEvent.KIDS_SLOT -> badSlot(
                BadSlotCause.UNAVAILABLE,
                blockPalace = BlockPalace.PRE
            )
            PropertySlotEvent.KIDS_ARCHIVE -> badSlot(
                BadSlotCause.UNAVAILABLE,
                blockPalace = BlockPalace.PRE
            )
            // These events do nothing here: no bad-slot report and no loader job.
            PropertySlotEvent.DAT_SLOT,
            PropertySlotEvent.NSK_SLOT,
            PropertySlotEvent.IDLE_SLOT -> {}
            PropertySlotEvent.DEMO_ARCHIVE -> badSlot(
                BadSlotCause.DEMO,
                blockPalace = BlockPalace.PRE
            )
        }
    }

    override suspend fun openSlotLogic(
        interstitialTimeoutMillis: Int,
        slotParams: TypeSlotEvent?
    ) {
        // Resets the manager state name before any early return.
        currentNameState = "IDLE_NAME"

        // Subscribers and devices without a WebView return before the counters below, so these
        // slots never count toward the slot-number thresholds.
        if (SharedPref.loadSubscription(appCompatActivity)) {
            badSlot(BadSlotCause.SUBSCRIPTION, blockPalace = BlockPalace.PRE)
            return
        }
        if (!WebViewValidator.isWebViewAvailable(appCompatActivity.applicationContext)) {
            badSlot(BadSlotCause.NOT_WEB_VIEW, blockPalace = BlockPalace.PRE)
            return
        }

        // Counted once per slot that passed the two checks above. PrerollSlotCounter is read next
        // by checkPermissionToDisplayAd.
        Timeout.incrementSlotCounter()
        PrerollSlotCounter.incrementPrerollSlotCounter()

        // The repeat-request timer is kept only for an archive slot whose patterns are vitrina
        // SDK; in every other case it is dropped.
        if (!isVitrinaSdk(preRollDataPattern.adsPatterns) || slotParams?.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT) {
            repositoryManager.dropAdsRepeatRequestTimer()
        }
        if (isVitrinaSdk(preRollDataPattern.adsPatterns)) {
            repositoryManager.setDataSlot(dataSlot)
        }

        // checkPermissionToDisplayAd may remove patterns from preRollDataPattern as a side effect,
        // and returns false when none are left.
        if (!checkPermissionToDisplayAd()) {
            badSlot(BadSlotCause.UNAVAILABLE, blockPalace = BlockPalace.PRE)
        } else if (preRollDataPattern.slotLengthPreMs == 0L || preRollDataPattern.adsAmount == 0) {
            badSlot(BadSlotCause.UNAVAILABLE, blockPalace = BlockPalace.PRE)
        } else {
            // onlyVitrinaStart is taken after slot-type filtering but before the interstitial
            // timeout filter. Because all{} is true on an empty list, an emptied list also gives
            // true here; that case then ends at the isNotEmpty check as UNAVAILABLE.
            preRollDataPattern = runOnPatterns(preRollDataPattern, slotParams)
            val onlyVitrinaStart = onlyVitrinaPatternInSlot()

            // The interstitial is dropped from the pattern list only, so the other patterns still
            // play.
            if (preRollDataPattern.adsPatterns.contains(AdsPatterns.INTERSTITIAL)
                && !Timeout.hasInterstitialTimeoutPassed(interstitialTimeoutMillis)
            ) {
                preRollDataPattern = preRollDataPattern.deletePattern(
                    AdsPatterns.INTERSTITIAL,
                    "не пройден таймаут"
                )
            }

            if (preRollDataPattern.adsPatterns.isNotEmpty()) {
                // If the first pattern is VIDEO, NSK or DAT and the video timeout has not passed,
                // the whole slot is reported as TIMEOUT, even when later patterns could play.
                if ((preRollDataPattern.adsPatterns[0] == AdsPatterns.VIDEO
                        || preRollDataPattern.adsPatterns[0] == AdsPatterns.NSK
                        || preRollDataPattern.adsPatterns[0] == AdsPatterns.DAT)
                    && !Timeout.hasVideoAdTimeoutPassed(preRollDataPattern.videoAdTimeoutMill)
                ) {
                    badSlot(BadSlotCause.TIMEOUT, blockPalace = BlockPalace.PRE)
                } else {
                    // Example: [INTERSTITIAL, VITRINA] with the interstitial timeout not passed
                    // becomes [VITRINA]. onlyVitrinaStart is false and onlyVitrina is true, so a
                    // TIMEOUT bad slot is reported, yet the loader still starts for the vitrina. A
                    // list that is [VITRINA] from the start reports UNAVAILABLE instead.
                    val onlyVitrina = onlyVitrinaPatternInSlot()
                    if (onlyVitrinaStart && preRollDataPattern.adsAmount != 0) {
                        AdsReporter.reportBadSlot(isAvailableBlocks(adsDataList), blockPalace = BlockPalace.PRE, cause = BadSlotCause.UNAVAILABLE, dataSlot = dataSlot)
                    } else if (onlyVitrina && preRollDataPattern.adsAmount != 0) {
                        AdsReporter.reportBadSlot(isAvailableBlocks(adsDataList), blockPalace = BlockPalace.PRE, cause = BadSlotCause.TIMEOUT, dataSlot = dataSlot)
                    }
                    // needSendSecondSlot is true when VITRINA is mixed with other patterns.
                    // createJob then reports goodSlot twice: once with isVitrinaSdk's result and
                    // once with isVitrina false.
                    updateOrCreateLoaderJob(needSendSecondSlot = preRollDataPattern.adsPatterns.contains(AdsPatterns.VITRINA) && !onlyVitrina)
                }
            } else {
                badSlot(BadSlotCause.UNAVAILABLE, blockPalace = BlockPalace.PRE)
            }
        }
    }

    /**
     * After the base close, it caches ads and ends the state without endToPlayAd. The stream is
     * released unless the new event is another PreRoll, which sets up its own callback.
     */
    override fun closeRolls(isBackCall: Boolean, newSlotEvent: TypeSlotEvent?) {
        super.closeRolls(isBackCall, newSlotEvent)
        cacheStore.cacheAds()
        toEndAdManagerState()
        if (newSlotEvent !is TypeSlotEvent.PreRoll) {
            AdsLogger.d(TAG, "allowedToStartStream")
            allowedToStartStream?.invoke()
        }
    }

    /**
     * Records the index before dispatching, so the playing callbacks read the right pattern.
     * Several branches recurse with index + 1 inside the same loader job.
     */
    private suspend fun callToPatterns(patternIndex: Int, isVitrinaCall: Boolean = false) {
        callPatternIndex = patternIndex
        AdsLogger.d(TAG, "callPatternIndex: $callPatternIndex, preRollDataPattern.adsPatterns: ${preRollDataPattern.adsPatterns}")
        if (preRollDataPattern.adsPatterns.size > patternIndex) {
            when (preRollDataPattern.adsPatterns[patternIndex]) {
                AdsPatterns.INTERSTITIAL -> {
                    // Four cases for the cached player. None: load a fresh interstitial. An
                    // InterstitialAdPlayer already cached as Done: rebind it to this dataSlot and
                    // install it. An InterstitialAdPlayer not Done: mark it as errored and skip
                    // ahead. Any other player type: load an interstitial.
                    val cacheAd = cacheStore.cacheAdPlayer
                    if (cacheAd == null) {
                        interstitialLogic()
                    } else if (cacheAd is InterstitialAdPlayer) {
                        if (cacheAd.playerState.currentState.value is AdState.CacheState.Done) {
                            cacheAd.dataSlot = dataSlot
                            cacheAd.run {
                                installInterstitial(cacheAd)
                            }
                        } else {
                            AdsLogger.d(
                                TAG,
                                "Ошибка старта межстранички, playerState = ${cacheAd.playerState.currentState.value}"
                            )
                            cacheAd.changeStatus(
                                NextPlayingError(
                                    reason = PlayErrors.UNDEFINED,
                                    cause = "onError show INTERSTITIAL",
                                    adIndex = cacheAd.adIndex
                                )
                            )
                            // This runs inside loaderJob, which readyCallNextPattern cancels
                            // before it starts the next job.
                            readyCallNextPattern(isFromVitrinaToPattern = false)
                        }
                    } else if (interstitialLogic() == null) {
                        // Without a flow the interstitial load is requested once more
                        interstitialLogic()
                    }
                }

                AdsPatterns.VIDEO -> videoLogic()
                AdsPatterns.VITRINA -> vitrinaLogic(isVitrinaCall)
                AdsPatterns.NSK -> nskLogic(patternIndex)
                AdsPatterns.DAT -> datLogic(patternIndex)
                // A pixel is not loaded here; the index moves on at once within the same job.
                AdsPatterns.PIXEL -> callToPatterns(patternIndex + 1, isVitrinaCall = false)
            }
        } else {
            // Past the end of the list. If the player is idle, errored or done, the slot ends with
            // endToPlayAd. Otherwise it ends only when the manager is already waiting, and is left
            // running in every other case.
            if (recordAdPlayer.playingCurrentState.stateName == "PLAYING_IDLE_NAME"
                || recordAdPlayer.playingCurrentState.stateName == "PLAYING_ERROR_NAME"
                || recordAdPlayer.playingCurrentState.stateName == "PLAYING_DONE_NAME"
            ) {
                toEndAdManagerState(endToPlayAd = true)
            } else {
                if (isWaiting) {
                    toEndAdManagerState()
                }
            }
        }
    }

    /**
     * Maps cache progress to player actions: Done marks the player ready, Error loads replacement
     * ads, and ReadyToPrepare prepares the player.
     */
    override fun onCacheStateChange(cacheState: AdState.CacheState) {
        AdsLogger.i(message = "cacheState: $cacheState")
        when (cacheState) {
            is AdState.CacheState.Done -> {
                recordAdPlayer.readyToPlay()
            }

            is AdState.CacheState.Error -> {
                loadAdsAfterBad()
            }

            is AdState.CacheState.ReadyToPrepare -> {
                recordAdPlayer.preparePlayer()
            }

            is AdState.CacheState.Idle,
            is AdState.CacheState.Preparing -> {
                // Do nothing
            }
        }
    }

    override fun onPlayingStateChange(playingState: AdState.PlayingState) {
        AdsLogger.i(message = "playingState: $playingState")
        when (playingState) {
            is AdState.PlayingState.StartPlaying -> {
                // The video-length timer starts only for a VIDEO or VITRINA pattern;
                // startPrerollVideoAdLengthTimer applies its own further checks.
                if (preRollDataPattern.adsPatterns.size > callPatternIndex && (preRollDataPattern.adsPatterns[callPatternIndex] == AdsPatterns.VIDEO
                            || preRollDataPattern.adsPatterns[callPatternIndex] == AdsPatterns.VITRINA)
                ) {
                    startPrerollVideoAdLengthTimer()
                }
                changeState(NextPlayAdManagerState())
                // The view changes and the next-pattern request run together in this block posted
                // to the main looper, after the play state is set.
                Handler(Looper.getMainLooper()).post {
                    videoAdContainer?.let { containerLayout ->
                        containerLayout.visibility = View.VISIBLE
                        // The container is cleared first, so it holds only the current ad view.
                        containerLayout.removeAllViews()
                        recordAdPlayer.adContainer?.let { adContainer ->
                            adContainer.bringToFront(
                                preRollDataPattern.showDisableAdsButton,
                                adsLabel,
                                adsButton
                            )
                            adContainer.buttonDisableAds?.setOnClickListener {
                                disableAdsClick(it)
                            }
                            containerLayout.addView(adContainer.adView)
                        }
                    }
                    // With more than one ad left, the next pattern is requested as soon as this
                    // one starts, so it can load while this one plays. Example: [VITRINA, VITRINA]
                    // at index 0 gives true, so adIndex is incremented instead of reset and
                    // createJob(1, isVitrinaCall = true) runs.
                    if (adsAmount > 1 && callPatternIndex < preRollDataPattern.adsPatterns.size) {
                        readyCallNextPattern(
                            isFromVitrinaToPattern = (callPatternIndex < preRollDataPattern.adsPatterns.size - 1
                                    && preRollDataPattern.adsPatterns[callPatternIndex + 1] == AdsPatterns.VITRINA) &&
                                    preRollDataPattern.adsPatterns[callPatternIndex] == AdsPatterns.VITRINA
                        )
                    }
                }
            }

            is AdState.PlayingState.Resume -> {
                changeState(NextPlayAdManagerState())
            }

            is AdState.PlayingState.Error -> {
                // It skips ahead only when nothing is cached or caching failed. If a next ad is
                // already caching or cached, the index is left alone.
                managerScope.launch {
                    if (recordAdPlayer.cachingCurrentState is AdState.CacheState.Error
                        || recordAdPlayer.cachingCurrentState is AdState.CacheState.Idle
                    ) {
                        callToPatterns(callPatternIndex + 1, isVitrinaCall = false)
                    }
                }
            }

            is AdState.PlayingState.Event -> {
                // Do nothing
            }

            is AdState.PlayingState.Pause,
            is AdState.PlayingState.Idle -> {
                // do nothing
            }

            is AdState.PlayingState.Done -> {
                // Decremented before the posted block reads it. A value of zero or below ends the
                // slot with endToPlayAd.
                adsAmount--
                Handler(Looper.getMainLooper()).post {
                    recordAdPlayer.dropPlayingPlayer()
                    videoAdContainer?.let {
                        it.visibility = View.GONE
                        it.removeAllViews()
                    }
                    // Bounds-checked, because callPatternIndex can sit past the end of the list.
                    val nsk =
                        callPatternIndex < preRollDataPattern.adsPatterns.size && preRollDataPattern.adsPatterns[callPatternIndex] == AdsPatterns.NSK
                    val dat =
                        callPatternIndex < preRollDataPattern.adsPatterns.size && preRollDataPattern.adsPatterns[callPatternIndex] == AdsPatterns.DAT
                    if (adsAmount <= 0) {
                        toEndAdManagerState(endToPlayAd = true)
                    } else if (callPatternIndex < preRollDataPattern.adsPatterns.size && (recordAdPlayer.isLate || nsk)) {
                        if (!preRollDataPattern.waitToAds && !(recordAdPlayer.cachingCurrentState is AdState.CacheState.Done)
                        ) {
                            toEndAdManagerState(endToPlayAd = true)
                        } else {
                            isWaiting = true
                            changeState(NextWaitAdManagerState())
                            // If the NSK/DAT player is ready, the ad is shown now. If not, the
                            // state is set to WAIT, so a later PLAYER_READY in installNskDatState
                            // triggers the show.
                            if (nsk || dat) {
                                if (nskDatState == NskDatState.PLAYER_READY) {
                                    if (nsk) {
                                        tryToShowNsk()
                                    } else {
                                        tryToShowDat()
                                    }
                                } else {
                                    installNskDatState(NskDatState.WAIT)
                                }
                            } else {
                                // For other patterns it ends when the cache is not done, preparing
                                // or ready and isFreeQueue is set; otherwise it forces the next
                                // block to play.
                                if (!(recordAdPlayer.cachingCurrentState.stateName == "CACHE_DONE_NAME"
                                            || recordAdPlayer.cachingCurrentState.stateName == "CACHE_PREPARING_NAME"
                                            || recordAdPlayer.cachingCurrentState.stateName == "CACHE_READY_NAME")
                                    && isFreeQueue
                                ) {
                                    toEndAdManagerState(endToPlayAd = true)
                                } else {
                                    recordAdPlayer.forcePlayAfterBlock()
                                }
                            }
                        }
                    } else {
                        // When the player is not late and the pattern is not NSK, the next block
                        // plays normally, unless the list is already exhausted.
                        if (callPatternIndex >= preRollDataPattern.adsPatterns.size) {
                            toEndAdManagerState(endToPlayAd = true)
                        } else {
                            recordAdPlayer.playAfterBlock()
                        }
                    }
                }
            }

            is AdState.PlayingState.CallStartToPlaying -> {
                changeState(NextReadyAdManagerState())
            }
        }
    }

    /**
     * Caps how long video ads may run once the first VIDEO/VITRINA starts. It is skipped when
     * prerollImplementation is off, when the length is the no-limit value or 0, or when NSK or DAT
     * appears anywhere in the list.
     */
    private fun startPrerollVideoAdLengthTimer() {
        val prerollVideoAdLength = preRollDataPattern.maxPrerollLengthMs
        if (!preRollDataPattern.prerollImplementation
            || prerollVideoAdLength == MAX_PREROLL_LENGTH_NO_LIMIT
            || prerollVideoAdLength == 0L
            || preRollDataPattern.adsPatterns.contains(AdsPatterns.NSK)
            || preRollDataPattern.adsPatterns.contains(AdsPatterns.DAT)
        ) {
            return
        }
        AdsLogger.d(TAG, "start maxPrerollVideoAdLengthTimer maxPrerollLengthMs($prerollVideoAdLength)")
        managerScope.launch {
            withContext(Dispatchers.Main) {
                // The null test and the assignment both run on the main thread, so a second
                // StartPlaying does not start a second timer.
                if (prerollVideoAdLengthTimer != null) return@withContext
                val maxPrerollLengthMsValue = prerollVideoAdLength ?: 0L
                prerollVideoAdLengthTimer = object : CountDownTimer(maxPrerollLengthMsValue, 1000) {
                    override fun onTick(tickTime: Long) {}
                    // onTick is empty with a 1000 ms interval, so only onFinish matters. At
                    // expiry, a cached Done ad is forced to play after the current block.
                    override fun onFinish() {
                        killPrerollVideoAdLengthTimer()
                        AdsLogger.d(TAG, "prerollVideoAdLength timer finish")
                        AdsLogger.i(TAG, "cacheState: ${recordAdPlayer.cachingCurrentState}")
                        if (recordAdPlayer.cachingCurrentState is AdState.CacheState.Done) {
                            recordAdPlayer.forcePlayAfterBlock()
                        }
                    }
                }
                prerollVideoAdLengthTimer?.start()
            }
        }
    }

    /**
     * Cancellation is launched on the main thread, so the timer is cleared after this call
     * returns, not during it.
     */
    private fun killPrerollVideoAdLengthTimer() {
        AdsLogger.d(TAG, "kill maxPrerollVideoAdLengthTimer")
        managerScope.launch {
            withContext(Dispatchers.Main) {
                prerollVideoAdLengthTimer?.cancel()
                prerollVideoAdLengthTimer = null
            }
        }
    }

    /**
     * Bounds the whole slot. When it expires, the slot ends first, and a cached Done ad is still
     * forced to play if adsAmount remains.
     */
    private fun startPrerollSlotLengthTimer() {
        val prerollSlotLength = preRollDataPattern.slotLengthPreMs
        if (prerollSlotLength == MAX_PREROLL_LENGTH_NO_LIMIT || prerollSlotLength == 0L) {
            return
        }
        AdsLogger.d(TAG, "start prerollSlotLengthTimer maxPrerollLengthMs($prerollSlotLength)")
        managerScope.launch {
            withContext(Dispatchers.Main) {
                if (prerollSlotLengthTimer != null) return@withContext
                val prerollSlotLengthValue = prerollSlotLength ?: 0L
                prerollSlotLengthTimer = object : CountDownTimer(prerollSlotLengthValue, 1000) {
                    override fun onTick(tickTime: Long) {}
                    override fun onFinish() {
                        killPrerollSlotLengthTimer()
                        AdsLogger.d(TAG, "prerollSlotLength timer finish")
                        toEndAdManagerState()
                        if (cacheStore.checkInDoneStateCache() && adsAmount > 0) {
                            recordAdPlayer.forcePlayAfterBlock()
                        }
                    }
                }
                prerollSlotLengthTimer?.start()
            }
        }
    }

    private fun killPrerollSlotLengthTimer() {
        AdsLogger.d(TAG, "kill prerollSlotLengthTimer")
        managerScope.launch {
            withContext(Dispatchers.Main) {
                prerollSlotLengthTimer?.cancel()
                prerollSlotLengthTimer = null
            }
        }
    }

    // Вызов загрузчика, который отправит запрос на показы медиафайлов
    private fun updateOrCreateLoaderJob(needSendSecondSlot: Boolean) {
        // Resets adsAmount from the pattern and starts the slot timer once per slot start. Any
        // previous loader job is cancelled, and a fresh job starts at index 0 with firstCall.
        adsAmount = preRollDataPattern.adsAmount
        AdsLogger.i(TAG, "adsAmountPre: $adsAmount, pattern: $preRollDataPattern")
        startPrerollSlotLengthTimer()

        val job = loaderJob
        job?.cancel()?.also {
            createJob(patternIndex = 0, isVitrinaCall = false, firstCall = true, needSendSecondSlot = needSendSecondSlot)
        } ?: run {
            createJob(patternIndex = 0, isVitrinaCall = false, firstCall = true, needSendSecondSlot = needSendSecondSlot)
        }
    }

    private fun createJob(
        patternIndex: Int = 0,
        isVitrinaCall: Boolean = false,
        firstCall: Boolean = false,
        needSendSecondSlot: Boolean = false
    ) {
        // Each job clears the bad-block list and the waiting and vitrina-alone flags, and calls
        // generatePRIMA. goodSlot is reported only on the first job of a slot.
        loaderJob = managerScope.launch {
            listBadBlock.clear()
            isWaiting = false
            aloneInTheVitrina = false

            AdsUrlTools.generatePRIMA()
            if (preRollDataPattern.adsPatterns.isNotEmpty()) {
                if (firstCall) {
                    goodSlot(BlockPalace.PRE, isVitrina = isVitrinaSdk(preRollDataPattern.adsPatterns))
                    if (needSendSecondSlot) {
                        goodSlot(BlockPalace.PRE, isVitrina = false)
                    }
                }
                callToPatterns(patternIndex, isVitrinaCall = isVitrinaCall)
            } else {
                if (isVitrinaSdk(preRollDataPattern.adsPatterns) && preRollDataPattern.adsPatterns.isNotEmpty()) {
                    var vitrinaNumberInDataList = 0
                    preRollDataPattern.adsPatterns.forEach { pattern ->
                        if (pattern == AdsPatterns.VITRINA) {
                            vitrinaNumberInDataList++
                        }
                    }
                    if (vitrinaNumberInDataList > 0) {
                        aloneInTheVitrina = true
                        if (adsAmount > vitrinaNumberInDataList) {
                            adsAmount = vitrinaNumberInDataList
                        }
                        if (firstCall) {
                            goodSlot(BlockPalace.PRE, isVitrina = isVitrinaSdk(preRollDataPattern.adsPatterns))
                        }
                        vitrinaLogic(isVitrinaCall = isVitrinaCall)
                    } else {
                        badSlot(BadSlotCause.UNAVAILABLE, blockPalace = BlockPalace.PRE)
                    }
                } else {
                    badSlot(BadSlotCause.UNAVAILABLE, blockPalace = BlockPalace.PRE)
                }
            }
        }
    }

    /**
     * Also true for an empty list, since all{} holds on no elements.
     */
    private fun onlyVitrinaPatternInSlot(): Boolean = preRollDataPattern.adsPatterns.all { it == AdsPatterns.VITRINA }

    /**
     * Keeps list order. Archive slots drop NSK, VITRINA and DAT. Other slots, including a null
     * slotParams, drop VITRINA when vitrina is muted and NSK/DAT when NSK is muted. Example:
     * [VIDEO, NSK, VITRINA] in an archive slot becomes [VIDEO].
     */
    private fun runOnPatterns(
        patternDate: PreRollDataPattern,
        slotParams: TypeSlotEvent? = null
    ): PreRollDataPattern {
        val patterns = patternDate.adsPatterns.filter { patterns ->
            when (slotParams?.propertySlotEvent) {
                PropertySlotEvent.ARCHIVE_SLOT -> {
                    patterns != AdsPatterns.NSK && patterns != AdsPatterns.VITRINA && patterns != AdsPatterns.DAT
                }
                else -> {
                    !((patterns == AdsPatterns.VITRINA && AdsTuning.isMuteVitrina())
                            || ((patterns == AdsPatterns.NSK || patterns == AdsPatterns.DAT) && AdsTuning.isMuteNsk()))
                }
            }
        }
        return patternDate.copy(adsPatterns = patterns)
    }

    /**
     * Removes every occurrence of the pattern, not just the first, and logs the reason.
     */
    private fun PreRollDataPattern.deletePattern(
        deletePattern: AdsPatterns,
        reason: String
    ): PreRollDataPattern {
        AdsLogger.d(TAG, "deletePatterns => $deletePattern, reason: $reason")
        return copy(adsPatterns = adsPatterns.filter { it != deletePattern })
    }

    /**
     * Does nothing if no loader job was ever created. It drops a VIDEO that directly follows an
     * INTERSTITIAL or VITRINA while the video timeout has not passed, and every VIDEO after the
     * current position is removed. Example: [INTERSTITIAL, VIDEO, VITRINA] at index 0 becomes
     * [INTERSTITIAL, VITRINA], and the job at index 1 starts VITRINA.
     */
    private fun readyCallNextPattern(isFromVitrinaToPattern: Boolean = false) {
        loaderJob?.let {
            // Cancelling first stops the previous job's flow collection before the next index
            // starts.
            it.cancel()
            // adIndex advances only on a vitrina-to-vitrina hand-off; every other move resets it
            // to 0.
            adIndex = if (isFromVitrinaToPattern) adIndex + 1 else 0
            if ((callPatternIndex + 1) < preRollDataPattern.adsPatterns.size &&
                (preRollDataPattern.adsPatterns[callPatternIndex] == AdsPatterns.INTERSTITIAL
                        || preRollDataPattern.adsPatterns[callPatternIndex] == AdsPatterns.VITRINA) &&
                preRollDataPattern.adsPatterns[callPatternIndex + 1] == AdsPatterns.VIDEO &&
                !Timeout.hasVideoAdTimeoutPassed(preRollDataPattern.videoAdTimeoutMill)
            ) {
                AdsLogger.d(TAG, "deletePatterns => ${AdsPatterns.VIDEO}, reason: не пройден таймаут")
                preRollDataPattern = preRollDataPattern.copy(
                    adsPatterns = preRollDataPattern.adsPatterns.filterIndexed { index, pattern ->
                        index <= callPatternIndex || pattern != AdsPatterns.VIDEO
                    }
                )
            }
            // firstCall is false, so no further goodSlot is reported; isVitrinaCall carries the
            // vitrina hand-off flag into vitrinaLogic.
            createJob(callPatternIndex + 1, isVitrinaCall = isFromVitrinaToPattern, firstCall = false, needSendSecondSlot = false)
        }
    }

    /**
     * Removes patterns from preRollDataPattern as a side effect, based on the current slot number.
     * The interstitial is removed below its threshold; every other pattern is removed below the
     * instream threshold. Returns whether any pattern remains.
     */
    private fun checkPermissionToDisplayAd(): Boolean {
        // Проверка потенциальных слотов для интерстишиала, а также инстрима
        if (!PrerollSlotCounter.isAllowedToShowAdsInThisSlot(preRollDataPattern.slotNumberToStartInterstitialAd)) {
            preRollDataPattern = preRollDataPattern.deletePattern(
                AdsPatterns.INTERSTITIAL,
                "слот номер: ${PrerollSlotCounter.getCurrentSlotNumber()}, разрешено после ${preRollDataPattern.slotNumberToStartInterstitialAd}"
            )
        }
        if (!PrerollSlotCounter.isAllowedToShowAdsInThisSlot(preRollDataPattern.slotNumberToStartInstreamAd)) {
            // Iterates over a snapshot, because preRollDataPattern is replaced on every deletion
            // inside the loop.
            preRollDataPattern.adsPatterns.toList().forEach {
                if (it != AdsPatterns.INTERSTITIAL) {
                    preRollDataPattern = preRollDataPattern.deletePattern(
                        it,
                        "слот номер: ${PrerollSlotCounter.getCurrentSlotNumber()}, разрешено после ${preRollDataPattern.slotNumberToStartInstreamAd}"
                    )
                }
            }
        }
        return preRollDataPattern.adsPatterns.isNotEmpty()
    }

    /**
     * Single exit path: it kills both timers and cancels the stored NSK job before switching
     * state. The DAT coroutine is not stored, so it is not cancelled here.
     */
    private fun toEndAdManagerState(endToPlayAd: Boolean = false) {
        killPrerollVideoAdLengthTimer()
        killPrerollSlotLengthTimer()
        stopTryToShowNsk("end ad manager")
        changeState(NextEndAdManagerState(endToPlayAd))
    }

    /**
     * Records the NSK/DAT player state. PLAYER_READY after WAIT shows the current NSK or DAT
     * pattern before storing READY. PLAYING_DONE moves to the next pattern, and CREATIVE_START
     * counts down adsAmount; neither changes the stored state.
     */
    fun installNskDatState(nskDatState: NskDatState) {
        AdsLogger.e(TAG, nskDatState.toString())
        when (nskDatState) {
            NskDatState.IDLE -> {
                this.nskDatState = NskDatState.IDLE
            }

            NskDatState.WAIT -> {
                this.nskDatState = NskDatState.WAIT
            }

            NskDatState.FAIL -> {
                this.nskDatState = NskDatState.FAIL
            }

            NskDatState.PLAYER_READY -> {
                if (this.nskDatState == NskDatState.WAIT) {
                    val nsk = preRollDataPattern.adsPatterns.getOrNull(callPatternIndex) == AdsPatterns.NSK
                    val dat = preRollDataPattern.adsPatterns.getOrNull(callPatternIndex) == AdsPatterns.DAT
                    if (nsk) {
                        tryToShowNsk()
                    } else if (dat) {
                        tryToShowDat()
                    }
                }
                this.nskDatState = NskDatState.PLAYER_READY
            }

            NskDatState.PLAYING_DONE -> {
                readyCallNextPattern(false)
            }

            NskDatState.PLAYING -> {
                this.nskDatState = NskDatState.PLAYING
            }

            NskDatState.CREATIVE_START -> {
                adsAmount--
            }
        }
    }

    /**
     * On FAIL it skips to the next pattern. Only at index 0 does it show or wait here; at later
     * indices the PlayingState.Done branch makes that decision.
     */
    private suspend fun nskLogic(patternIndex: Int) {
        if (nskDatState == NskDatState.FAIL) {
            callToPatterns(patternIndex + 1, false)
            return
        }
        if (patternIndex == 0) {
            if (nskDatState == NskDatState.PLAYER_READY) {
                tryToShowNsk()
            } else {
                installNskDatState(NskDatState.WAIT)
            }
        }
    }

    /**
     * Runs on the main thread. When the player can play pre-rolls, any previous attempt is
     * cancelled and a new IO coroutine is stored; otherwise it moves to the next pattern.
     */
    private fun tryToShowNsk() {
        Handler(Looper.getMainLooper()).post {
            AdsLogger.i("ads_nsk_upgrade", "TRY to show NSK")
            if (nskPlaying?.canPlayPreRolls() == true) {
                changeState(NextReadyAdManagerState())
                tryToShowNskJob?.cancel()
                // Launched in its own IO scope, not in managerScope, so it can only be stopped
                // through tryToShowNskJob.
                tryToShowNskJob = CoroutineScope(Dispatchers.IO).launch {
                    tryToShowNskInBackground(this@PreRollManager)
                }
            } else {
                AdsLogger.i("ads_nsk_upgrade", "I cant show NSK")
                readyCallNextPattern(false)
            }
        }
    }

    fun stopTryToShowNsk(source: String) {
        AdsLogger.d("ads_nsk_upgrade", "stop try to show nsk ${tryToShowNskJob?.isActive == true} from $source")
        tryToShowNskJob?.cancel()
    }

    /**
     * Same flow as nskLogic, but for the DAT player.
     */
    private suspend fun datLogic(patternIndex: Int) {
        if (nskDatState == NskDatState.FAIL) {
            callToPatterns(patternIndex + 1, false)
            return
        }
        if (patternIndex == 0) {
            if (nskDatState == NskDatState.PLAYER_READY) {
                tryToShowDat()
            } else {
                installNskDatState(NskDatState.WAIT)
            }
        }
    }

    private fun tryToShowDat() {
        Handler(Looper.getMainLooper()).post {
            AdsLogger.i(TAG, "TRY to show DAT")
            if (datPlaying?.canPlayPreRolls() == true) {
                changeState(NextReadyAdManagerState())
                // Unlike the NSK attempt, this job is not stored, so stopTryToShowNsk does not
                // cancel it.
                CoroutineScope(Dispatchers.IO).launch {
                    tryToShowDatInBackground(this@PreRollManager)
                }
            } else {
                AdsLogger.i(TAG, "I cant show DAT")
                readyCallNextPattern(false)
            }
        }
    }

    /**
     * Marks the player as late, so the Done handler takes the waiting path, then loads the vitrina
     * list and passes it to loadAds.
     */
    private suspend fun vitrinaLogic(isVitrinaCall: Boolean = false) {
        recordAdPlayer.isLate = true
        isVitrina = true
        val listVitrina = loadVitrinaAdsFromSlot()
        loadAds(listVitrina, isVitrinaCall = isVitrinaCall)
    }

    // Returns null when there is no flow to collect
    private suspend fun interstitialLogic(): Unit? =
        withContext(Dispatchers.Main) {
            recordAdPlayer.isLate = true
            isVitrina = false
            val flow = loadAdsFromSlot() ?: return@withContext null
            flow.cancellable().collect(InterstitialCollector(adManager = this@PreRollManager, scope = this@withContext))
        }

    /**
     * Same shape as interstitialLogic, but collects with VideoCollector and returns Unit even when
     * there is no flow.
     */
    private suspend fun videoLogic() {
        withContext(Dispatchers.Main) {
            recordAdPlayer.isLate = true
            isVitrina = false
            val flow = loadAdsFromSlot() ?: return@withContext
            flow.cancellable().collect(VideoCollector(adManager = this@PreRollManager, scope = this@withContext))
        }
    }
}
