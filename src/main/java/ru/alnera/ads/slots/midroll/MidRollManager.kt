/*
 * Drives mid-roll ad slots found in stream manifests: parseManifest turns a manifest into a cue,
 * then, depending on the slot property, either reports the slot as bad or opens it. Opening checks
 * channel and UPID permissions, arms a timer for the cue's start, moves the manager to the prepare
 * state and walks the configured ad patterns to build a video or vitrina queue. Cache and playing
 * callbacks from recordAdPlayer then decide when an ad may play, given the time left in the slot,
 * and step the manager through the ready, play, wait and end states. A second timer ends the slot
 * after the cue's duration, and closeRolls cancels both timers. currentStateName, the cue timing
 * fields and callPatternIndex are shared by the timers, the coroutines and the player callbacks.
 */
package ru.alnera.ads.slots.midroll

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.cancellable
import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.ad.players.base.AdState.CacheState
import ru.alnera.ads.ad.players.base.AdState.PlayingState
import ru.alnera.ads.enums.AdsPatterns
import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.patterns.slotsPatterns.MidRollDataPattern
import ru.alnera.ads.slots.CacheStore
import ru.alnera.ads.slots.base.AdsManager
import ru.alnera.ads.slots.base.managerstate.NextEndAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextPlayAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextPrepareAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextReadyAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextWaitAdManagerState
import ru.alnera.ads.slots.midroll.manifestparser.data.Cue
import ru.alnera.ads.slots.midroll.manifestparser.data.ManifestData
import ru.alnera.ads.slots.midroll.manifestparser.managment.ManifestManager
import ru.alnera.ads.slots.midroll.manifestparser.parsers.hls.enums.CueType
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.utils.AdsDataTools
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.AdsUrlTools
import ru.alnera.ads.utils.Timeout
import ru.alnera.ads.utils.WebViewValidator
import tv.alnera.vitrinaevents.TechAnalytics

/**
 * Ad manager fixed to the BlockPalace.MID35 placement; it also forwards slot-open events to
 * eventSharedFlow.
 */
internal class MidRollManager(
    appCompatActivity: AppCompatActivity,
    adsMainScope: CoroutineScope,
    repositoryManager: RepositoryManager,
    language: String,
    appName: String,
    videoAdContainer: RelativeLayout?,
    cacheStore: CacheStore,
    adsLabel: String,
    adsButton: String,
    private val eventSharedFlow: MutableSharedFlow<StandaloneEvent>,
    disableButtonListener: View.OnClickListener,
    showDisableAdsButton: Boolean
) : AdsManager(appCompatActivity, adsMainScope, repositoryManager, videoAdContainer, language, appName, cacheStore, BlockPalace.MID35, adsLabel, adsButton, disableButtonListener, showDisableAdsButton) {

    /**
     * Wall-clock milliseconds at which the current slot begins, set when the start timer is armed;
     * getSlotRemainMillis measures against it.
     */
    var slotStartTimeMill: Long = 0
    private var slotDuration: Long = 0

    /**
     * Chosen by the caller; parseManifest uses it to decide whether a new cue opens the slot or is
     * reported as bad.
     */
    var propertySlotEvent: PropertySlotEvent? = null
    /**
     * Last accepted cue; an equal cue arriving again is ignored, so repeated manifests do not
     * reopen the same slot.
     */
    private var currentCue: Cue? = null

    internal var currentStateName = "IDLE_NAME"
    private var midRollStartTimer: CountDownTimer? = null
    private var midRollStopTimer: CountDownTimer? = null
    /**
     * Position in midRollDataPattern.adsPatterns that callPatterns is working on;
     * reCreateLoaderLogic resumes from the entry after it.
     */
    private var callPatternIndex: Int = 0

    var midRollDataPattern = MidRollDataPattern()

    init {
        // Collects adsRollStateFlow on its own IO scope, so the collection is not tied to
        // managerScope.
        CoroutineScope(Dispatchers.IO).launch {
            adsRollStateFlow.collect(AdsRollStateCollector(this@MidRollManager))
        }
    }

    fun parseManifest(manifestData: ManifestData) {
        val manifestManager = ManifestManager.ManifestFactory(manifestData.manifest).build()

        managerScope.launch {
            val cue = manifestManager.parseManifest(manifestData)

            if (cue == null) {
                AdsLogger.i("ads_MID_roll_manager", "Cue is not find")
                return@launch
            }

            // Cues with no positive delay, or equal to the current one, are dropped before
            // currentCue is replaced.
            if (cue.delayToStart <= 0 || currentCue == cue) {
                AdsLogger.w("ads_MID_roll_manager", "DELAY START <= 0 then Slot not find?")
                return@launch
            }

            currentCue = cue

            // Only DEFAULT_SLOT opens the slot and IDLE_SLOT does nothing; every other property
            // reports a bad slot with the cue's UPID, with cause DEMO for the demo properties and
            // UNAVAILABLE for the rest.
            when (val propertySlotEvent = propertySlotEvent) {
                null -> AdsLogger.i("ads_MID_roll_manager", "Cue is not find")
                PropertySlotEvent.IDLE_SLOT -> { }
                PropertySlotEvent.VOD_SLOT -> badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.MID35, upid = cue.cueType.uniqueProgramId)
                PropertySlotEvent.ARCHIVE_SLOT -> badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.MID35, upid = cue.cueType.uniqueProgramId)
                PropertySlotEvent.DEFAULT_SLOT -> openSlotLogic()
                PropertySlotEvent.KIDS_SLOT -> badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.MID35, upid = cue.cueType.uniqueProgramId)
                PropertySlotEvent.DEMO_SLOT -> badSlot(BadSlotCause.DEMO, BlockPalace.MID35, upid = cue.cueType.uniqueProgramId)
                PropertySlotEvent.NSK_SLOT -> badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.MID35, upid = cue.cueType.uniqueProgramId)
                PropertySlotEvent.KIDS_ARCHIVE -> badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.MID35, upid = cue.cueType.uniqueProgramId)
                PropertySlotEvent.DEMO_ARCHIVE -> badSlot(BadSlotCause.DEMO, BlockPalace.MID35, upid = cue.cueType.uniqueProgramId)
                PropertySlotEvent.DAT_SLOT -> badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.MID35, upid = cue.cueType.uniqueProgramId)
            }
        }
    }

    fun cleanQueue() {
        // Both flags are inherited from AdsManager; this resets the queue to free and unblocked.
        isFreeQueue = true
        blockQueue = false
    }

    override suspend fun openSlotLogic(interstitialTimeoutMillis: Int, typeSlotEvent: TypeSlotEvent?) {
        // A cue that arrives while the previous ad is waiting ends that slot first, with
        // endToPlayAd set.
        if (currentStateName == "WAIT_NAME") {
            changeState(NextEndAdManagerState(endToPlayAd = true))
        } else {
            currentNameState = "IDLE_NAME"
        }

        if (isVitrinaSdk(midRollDataPattern.adsPatterns)) {
            repositoryManager.setDataSlot(dataSlot)
        }

        // A null answer from allowShowMidrollOnThisChannel counts as not allowed. When the channel
        // is allowed, a vitrina-SDK pattern opens regardless of UPID; otherwise the cue's UPID
        // must not be in disallowedUPID.
        if (repositoryManager.allowShowMidrollOnThisChannel(dataSlot.channelId) == true && (isVitrinaSdk(midRollDataPattern.adsPatterns) || !midRollDataPattern.disallowedUPID.contains(currentCue?.cueType?.uniqueProgramId))) {

            Timeout.resetSuccessVitrinaCounter()
            AdsUrlTools.generatePRIMA()

            AdsLogger.i("ads_MID_roll_manager", "Try to create ADS queue cueType = ${currentCue?.cueType} startProgramTime = ${currentCue?.startProgramTime}")

            // Relies on parseManifest having stored currentCue before opening the slot.
            createLoadersLogic(currentCue!!)

            propertySlotEvent?.let {
                managerScope.launch {
                    eventSharedFlow.emit(StandaloneEvent.SlotHasOpened(TypeSlotEvent.MidRoll(it)))
                }
            }
        } else {
            AdsLogger.d("ads_MID_roll_manager","Слот заблокирован: UPID метки - ${currentCue?.cueType}, запрещенные на канале UPIDы - ${midRollDataPattern.disallowedUPID} startProgramTime = ${currentCue?.startProgramTime}")
            badSlot(
                cause = BadSlotCause.UNAVAILABLE,
                blockPalace = BlockPalace.MID35,
                durationMS = currentCue?.cueDuration ?: 0,
                upid = currentCue?.cueType?.uniqueProgramId
            )
        }
    }

    fun isMidrollPlaying(): Boolean {
        // Any state name other than PREPARE, END and IDLE counts as playing, including the waiting
        // state between ads.
        return currentStateName != "PREPARE_NAME" && currentStateName != "END_NAME" && currentStateName != "IDLE_NAME"
    }

    private fun initMidRollStartTimer(cue: Cue) {
        AdsLogger.i("ads_MID_roll_manager", "MidRolls ready to start, delay: ${cue.delayToStart + midRollDataPattern.delay}, ads after vitrina: ${midRollDataPattern.adsAfterVitrina}")
        AdsLogger.i("ads_MID_roll_manager", "Duration: ${cue.cueDuration} - ${cue.cueType}")
        // Start time is now plus the cue delay plus the pattern delay; for example, with
        // delayToStart 5000 and delay 2000, the timer fires after 7000 ms and slotStartTimeMill is
        // now + 7000.
        slotStartTimeMill = System.currentTimeMillis() + cue.delayToStart + midRollDataPattern.delay
        slotDuration = cue.cueDuration

        midRollStartTimer = object : CountDownTimer(cue.delayToStart + midRollDataPattern.delay, 100) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // When the cue starts, the ad is started if its cache is Done, or if the pattern
                // says to wait for ads; otherwise the slot ends without playing.
                if (recordAdPlayer.cachingCurrentState is CacheState.Done || midRollDataPattern.waitToAds ) {
                    recordAdPlayer.readyStartAd()
                    initMidRollStopTimer(cue)
                } else {
                    AdsLogger.w("ads_MID_roll_manager", "WaitToAds is FALSE, ads not prepared and midrolls closed")
                    changeState(NextEndAdManagerState(false))
                }
            }
        }.apply { start() }
    }

    private fun initMidRollStopTimer(cue: Cue) {
        // Counts from the moment the start timer fires: cueDuration 30000 with delay 2000 ends the
        // slot 32000 ms later. endToPlayAd mirrors whether the ad container is visible at that
        // moment.
        midRollStopTimer = object : CountDownTimer(cue.cueDuration + midRollDataPattern.delay, 100) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                changeState(NextEndAdManagerState(videoAdContainer?.visibility == View.VISIBLE))
            }
        }.apply { start() }
    }

    private fun createLoadersLogic(cue: Cue) {
        // A new slot is built only from the idle or end state; in any other state the cue is
        // logged and skipped.
        if (currentStateName == "IDLE_NAME" || currentStateName == "END_NAME") {
            listBadBlock.clear()

            if (WebViewValidator.isWebViewAvailable(appCompatActivity.applicationContext)) {
                AdsLogger.i("ads_MID_roll_manager", "Cue is finding, pattern: ${midRollDataPattern.adsPatterns}")
                // CountDownTimer posts its ticks through a Handler, so the timer is created on the
                // main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    initMidRollStartTimer(cue)
                }
                changeState(NextPrepareAdManagerState())
                // A good slot is always recorded with isVitrina false; vitrina-SDK patterns record
                // a second one with isVitrina true.
                goodSlot(BlockPalace.MID35, cue.cueDuration, isVitrina = false, upid = cue.cueType.uniqueProgramId)
                if (isVitrinaSdk(midRollDataPattern.adsPatterns)) {
                    goodSlot(BlockPalace.MID35, cue.cueDuration, isVitrina = true, upid = cue.cueType.uniqueProgramId)
                }
                // Pattern walking always restarts at the first entry for a new slot.
                callPatternIndex = 0
                callPatterns(callPatternIndex)
            } else {
                AdsLogger.w("ads_MID_roll_manager", "Cue is finding but is WebView not install")
                badSlot(
                    cause = BadSlotCause.NOT_WEB_VIEW,
                    blockPalace = BlockPalace.MID35,
                    durationMS = cue.cueDuration,
                    upid =  cue.cueType.uniqueProgramId
                )
            }
        } else {
            AdsLogger.w("ads_MID_roll_manager", "Current state is: $currentStateName")
            AdsLogger.w("ads_MID_roll_manager","State is not IDLE ands not END")
        }
    }

    /**
     * Each step runs in a new managerScope coroutine and skips unusable entries by calling itself
     * with the next index. For example, with [VITRINA, VIDEO], a muted vitrina moves to index 1,
     * and if needShowVideoAfterVitrina is false the walk moves on to index 2, past the end.
     */
    fun callPatterns(patternIndex: Int) {
        managerScope.launch {
            AdsLogger.w("ads_MID_roll_manager","СallPatterns midroll: callIndex = $patternIndex, callPattern = ${midRollDataPattern.adsPatterns.getOrNull(patternIndex)}")
            callPatternIndex = patternIndex
            if (midRollDataPattern.adsPatterns.size > callPatternIndex) {
                when (midRollDataPattern.adsPatterns[callPatternIndex] ) {
                    AdsPatterns.VIDEO -> {
                        // When the pattern also contains VITRINA, video is only queued if Timeout
                        // allows video after vitrina; otherwise the next pattern is tried.
                        if (midRollDataPattern.adsPatterns.contains(AdsPatterns.VITRINA) && !Timeout.needShowVideoAfterVitrina()) {
                            AdsLogger.w("ads_MID_roll_manager","СallPatterns midroll: запрет показа паттерна видео, не было показа витрины")
                            callPatterns(callPatternIndex + 1)
                        } else {
                            createAdsQueue()
                        }
                    }
                    AdsPatterns.VITRINA -> {
                        if (!AdsTuning.isMuteVitrina) {
                            // Marks the vitrina as the only source, which onAdIndexFilled and the
                            // StartPlaying branch check.
                            aloneInTheVitrina = true
                            createVitrinaAdsQueue()
                        } else {
                            callPatterns(callPatternIndex + 1)
                        }
                    }
                    else -> callPatterns(callPatternIndex + 1)
                }
            } else {
                // Once the patterns are exhausted, the slot is ended only if the player is in the
                // error, idle or done state, so an ad that is still playing is left to finish.
                if (recordAdPlayer.playingCurrentState.stateName == "PLAYING_ERROR_NAME" ||
                    recordAdPlayer.playingCurrentState.stateName == "PLAYING_IDLE_NAME" ||
                    recordAdPlayer.playingCurrentState.stateName == "PLAYING_DONE_NAME") {
                    changeState(NextEndAdManagerState(false))
                }
            }
        }
    }

    private fun reCreateLoaderLogic() {
        managerScope.launch {
            // Reloads the pattern for the slot before moving on, so the next index is read from
            // the refreshed list.
            midRollDataPattern = repositoryManager.getMidRollPattern(dataSlot)
            changeState(NextPrepareAdManagerState())
            callPatterns(callPatternIndex + 1)
        }
    }

    suspend fun createAdsQueue() {
        withContext(Dispatchers.Main) {
            // Only the first list emitted by the flow is loaded; cancel() stops the collection
            // after it, and cancellable() lets the flow honour that at its next emission.
            loadAdsFromSlot()
                ?.cancellable()
                ?.collect {
                    AdsLogger.i("ads_MID_roll_manager","Create Ads Queue from channel id: ${AdsDataTools.getChannelTz(dataSlot)}... size: ${it.size} ...\n${it.map { adsBlock -> AdsLogger.adsDataLog(adsBlock) }}")
                    isVitrina = false
                    loadAds(it)
                    cancel()
                }
        }
    }

    suspend fun createVitrinaAdsQueue() {
        isVitrina = true
        loadAds(loadVitrinaAdsFromSlot())
    }

    override suspend fun loadAdsFromSlot(): Flow<List<FullScreenBlock>>?{
       return repositoryManager.getAdsMidrollForChannel(dataSlot)
    }

    override suspend fun loadVitrinaAdsFromSlot(): List<FullScreenBlock> {
        // Without a current cue, an Undefined cue type is passed to the repository.
        val uniqueProgramId = currentCue?.cueType ?: CueType.Undefined()
        return repositoryManager.getMidrollVitrinaForChannel(uniqueProgramId)
    }

    override fun closeRolls(isBackCall: Boolean, newSlotEvent: TypeSlotEvent?) {
        // The base close runs first; the slot then ends, and both timers are cancelled so neither
        // fires after closing.
        super.closeRolls(isBackCall, newSlotEvent)
        changeState(NextEndAdManagerState(videoAdContainer?.visibility == View.VISIBLE))
        midRollStartTimer?.cancel()
        midRollStopTimer?.cancel()
        TechAnalytics.closeMidrollSlot()
    }

    override fun onAdIndexFilled() {
        AdsLogger.i("ads_index_filled", "onAdIndexFilled isVitrinaSdk: ${isVitrinaSdk(midRollDataPattern.adsPatterns)}, aloneInTheVitrina: $aloneInTheVitrina")
        // In a vitrina-SDK slot that used only the vitrina, the ad index is reset to 0 before the
        // loaders are rebuilt from the next pattern.
        if (isVitrinaSdk(midRollDataPattern.adsPatterns) && aloneInTheVitrina) {
            aloneInTheVitrina = false
            adIndex = 0
        }
        reCreateLoaderLogic()
    }

    override fun onCacheStateChange(cacheState: CacheState) {
        AdsLogger.i("ads_MID_roll_manager","cacheState: $cacheState")
        when (cacheState) {
            is CacheState.Idle ,
            is CacheState.Preparing -> { }
            is CacheState.ReadyToPrepare  -> recordAdPlayer.preparePlayer()
            is CacheState.Done -> {
                managerScope.launch {
                    val slotRemainDuration = getSlotRemainMillis()
                    val adDuration = recordAdPlayer.getCachePlayerRemainDuration()
                    // With finishOnTimer, the ad plays at once and the stop timer ends the slot.
                    // Otherwise it plays only if it fits: a remaining slot of 12000 ms with an ad
                    // of 15000 ms is not played, and a null remainder is never played.
                    if (midRollDataPattern.finishOnTimer) {
                        AdsLogger.i("ads_MID_roll_manager", "Ready To Play !midrollDataPattern.finishOnTimer")
                        recordAdPlayer.readyToPlay()
                    } else if (slotRemainDuration != null && slotRemainDuration >= adDuration) {
                        AdsLogger.i("ads_MID_roll_manager", "Ready To Play slotRemainDuration = $slotRemainDuration adDuration = $adDuration")
                        recordAdPlayer.readyToPlay()
                    } else {
                        AdsLogger.w("ads_MID_roll_manager", "SlotRemainDuration: $slotRemainDuration adDuration: $adDuration")
                    }
                }
            }
            is CacheState.Error -> {
                // A failed cache marks its ad index as bad and moves on to the next ads.
                cacheState.adIndex?.apply { addToBadIndex(this) }
                loadAdsAfterBad()
            }
        }
    }

    override fun onPlayingStateChange(playingState: PlayingState) {
        AdsLogger.i("ads_MID_roll_manager","playingState: $playingState")
        when (playingState) {
            is PlayingState.Idle,
            is PlayingState.Resume,
            is PlayingState.Pause -> { }
            is PlayingState.Done -> {
                // Runs on the main thread and does nothing once the slot has ended. A late player
                // ends the slot unless midToEndScte is set; otherwise the manager waits for the
                // next ad.
                Handler(Looper.getMainLooper()).post {
                    if (currentStateName != "END_NAME") {
                        recordAdPlayer.dropPlayingPlayer()
                        recordAdPlayer.playAfterBlock()
                        if (recordAdPlayer.isLate && !midRollDataPattern.midToEndScte) {
                            changeState(NextEndAdManagerState(endToPlayAd = true))
                        } else {
                            changeState(NextWaitAdManagerState())
                        }
                    }
                }
            }
            is PlayingState.CallStartToPlaying -> changeState(NextReadyAdManagerState())
            is PlayingState.StartPlaying -> {
                AdsLogger.i("ads_MID_roll_manager","Ad starting...")
                changeState(NextPlayAdManagerState())
                // Shows the container and swaps in the new ad view on the main thread, then either
                // reloads ads for a vitrina-only slot or loads the first ones.
                Handler(Looper.getMainLooper()).post {
                    videoAdContainer?.let {
                        it.visibility = View.VISIBLE
                        it.removeAllViews()
                        recordAdPlayer.adContainer?.apply {
                            bringToFront(false, adsLabel, adsButton)
                            it.addView(adView as View)
                        }
                    }
                    if (aloneInTheVitrina) {
                        reloadAds()
                    } else {
                        loadAdsAtFirst()
                    }
                }
            }
            is PlayingState.Event -> {
                CoroutineScope(Dispatchers.IO).launch {
                    // Forwards player events to the show-controls flow on an IO coroutine.
                    _eventShowControls.emit(playingState.playerEvent)
                }
            }
            is PlayingState.Error -> playingState.adIndex?.apply { addToBadIndex(this) }
        }
    }

    suspend fun getSlotRemainMillis(): Long? {
        val currentTimeMills = System.currentTimeMillis()
        val playingPlayerRemainDuration = recordAdPlayer.getPlayingPlayerRemainDuration()

        // Before the slot starts, the full slotDuration is returned. Afterwards the result is the
        // slot end minus the time the current ad finishes: start 100000, duration 30000, now
        // 110000 and 5000 ms left to play gives 130000 - 115000 = 15000. If the ad would run to
        // the slot end or past it, null is returned.
        return if (currentTimeMills > slotStartTimeMill) {
            if (currentTimeMills + playingPlayerRemainDuration < slotStartTimeMill + slotDuration) {
                slotStartTimeMill + slotDuration - (currentTimeMills + playingPlayerRemainDuration)
            } else null
        } else slotDuration
    }

    /**
     * Reports whether the current pattern selects the NSK SDK, using the base helper.
     */
    fun checkPatternNsk(): Boolean {
        return isNskSdk(midRollDataPattern.adsPatterns)
    }

    /**
     * Reports whether the current pattern selects the DAT SDK, using the base helper.
     */
    fun checkPatternDat(): Boolean {
        return isDatSdk(midRollDataPattern.adsPatterns)
    }
}
