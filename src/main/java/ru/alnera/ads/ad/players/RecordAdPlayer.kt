package ru.alnera.ads.ad.players

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

import ru.alnera.ads.ad.loaders.base.PlayerAction
import ru.alnera.ads.ad.players.base.AdState
import ru.alnera.ads.ad.players.base.BaseAdContainer
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.ad.players.base.NextCacheDone
import ru.alnera.ads.ad.players.base.NextReadyToPreparePlayerState
import ru.alnera.ads.ad.players.interstitial.InterstitialAdPlayer
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.utils.AdsLogger

/**
 * Holds ad's player who can be played or cached with its unique state flow.
 */
class RecordAdPlayer(private val blockPalace: BlockPalace, private val managerScope: CoroutineScope) {

    private var playingPlayer: BaseAdPlayer? = null
    private var cachePlayer: BaseAdPlayer? = null

    private val _cacheStateFlow = MutableSharedFlow<AdState.CacheState>()
    private val _playingStateFlow = MutableSharedFlow<AdState.PlayingState>()

    private var cacheCollectJob: Job? = null
    private var playingCollectJob: Job? = null

    var playingCurrentState: AdState.PlayingState = AdState.PlayingState.Idle(System.currentTimeMillis())
    var cachingCurrentState: AdState.CacheState = AdState.CacheState.Idle(System.currentTimeMillis())

    /**
     * Marks that the cached player should be played once the next block is allowed to start.
     */
    private var readyNextBlock: Boolean = false

    /**
     * This flag indicate that we are playing active banner on screen.
     *
     * @see logicPlayActive
     */
    private var isPlayingActive: Boolean = false

    var isLate: Boolean = false

    /**
     * Set while the ads are paused and cleared on resume.
     */
    private var isPause: Boolean = false

    // Shared once in the manager scope, started eagerly
    val cacheStateFlow: SharedFlow<AdState.CacheState> =
        _cacheStateFlow.shareIn(managerScope, SharingStarted.Eagerly, 0)

    // Shared once in the manager scope, started eagerly
    val playingStateFlow: SharedFlow<AdState.PlayingState> =
        _playingStateFlow.shareIn(managerScope, SharingStarted.Eagerly, 0)

    // Container of the playing player, if there is one
    val adContainer: BaseAdContainer?
        get() = playingPlayer?.getBaseAdContainer()

    fun installPlayer(baseAdPlayer: BaseAdPlayer, alreadyCached: Boolean) {
        if (baseAdPlayer.isDestroyed) return

        cachePlayer = baseAdPlayer

        if (alreadyCached) {
            cachingCurrentState = AdState.CacheState.Preparing(System.currentTimeMillis())
            baseAdPlayer.changeStatus(NextCacheDone())
        } else {
            baseAdPlayer.changeStatus(NextReadyToPreparePlayerState())
        }

        cacheCollectJob?.cancel()
        cacheCollectJob = managerScope.launch {
            baseAdPlayer.playerState.currentState.collect {
                if (!isActive) return@collect

                when (it) {
                    is AdState.CacheState -> {
                        if (cachingCurrentState.stateName != it.stateName) {
                            cachingCurrentState = it

                            _cacheStateFlow.emit(it)
                        }
                    }

                    is AdState.PlayingState -> {
                        if (playingCurrentState.stateName != it.stateName) {
                            playingCurrentState = it

                            AdsLogger.i(message = "emit playingStateFlow: $it from installPlayer() method")
                            _playingStateFlow.emit(it)
                        }
                    }
                }
            }
        }
    }

    fun installCachedPlayer(baseAdPlayer: BaseAdPlayer) {
        if (baseAdPlayer.isDestroyed) return

        playingPlayer = baseAdPlayer

        baseAdPlayer.changeStatus(NextReadyToPreparePlayerState())

        playingCollectJob?.cancel()
        playingCollectJob = managerScope.launch {
            baseAdPlayer.playerState.currentState.collect {
                if (!isActive) return@collect

                when (it) {
                    is AdState.CacheState -> {
                        if (cachingCurrentState.stateName != it.stateName) {
                            cachingCurrentState = it
                            _cacheStateFlow.emit(it)
                        }
                    }

                    is AdState.PlayingState -> {
                        if (playingCurrentState.stateName != it.stateName) {
                            playingCurrentState = it

                            AdsLogger.i(message = "emit playingStateFlow: $it from installCachedPlayer() method")
                            _playingStateFlow.emit(it)
                        }
                    }
                }
            }
        }
    }

    fun installAndPlayPlayer(baseAdPlayer: BaseAdPlayer) {
        if (baseAdPlayer.isDestroyed) return

        playingPlayer = baseAdPlayer

        baseAdPlayer?.run {
            playingCollectJob?.cancel()
            playingCollectJob = managerScope.launch {
                playingPlayer?.playerState?.currentState?.collect {
                    if (!isActive) return@collect

                    logicPlayActive(it)
                }
            }

            startAd()
        }
    }

    // Extra logic, depending on the stage of the play
    internal suspend fun logicPlayActive(adState: AdState) {
        if (adState !is AdState.PlayingState) return

        when (playingCurrentState.stateName == adState.stateName) {
            /**
             * A repeated state is skipped, except for playing events, start calls and errors.
             */
            true -> if (adState.stateName == "PLAYING_EVENT_NAME"
                || adState.stateName == "CALL_PLAYING_START_NAME"
                || adState.stateName == "PLAYING_ERROR_NAME") {
            } else {
                return
            }
            false -> Unit
        }

        playingCurrentState = adState

        _playingStateFlow.emit(adState)

        AdsLogger.i(message = "emit playingStateFlow: $adState from logicPlayActive() method")

        when (adState) {
            is AdState.PlayingState.StartPlaying, is AdState.PlayingState.CallStartToPlaying -> isPlayingActive = true
            is AdState.PlayingState.Done, is AdState.PlayingState.Error -> isPlayingActive = false
            else -> Unit
        }
    }

    /**
     * Sends the prepare action to the cache player.
     */
    fun preparePlayer() {
        cachePlayer?.setActionPlayer(PlayerAction.PREPARE, blockPalace)
    }

    suspend fun getCachePlayerRemainDuration(): Long {
        return cachePlayer?.getRemainDuration() ?: 0L
    }

    suspend fun getPlayingPlayerRemainDuration(): Long {
        return playingPlayer?.getRemainDuration() ?: 0L
    }

    fun emulateSkip(timeLimit: Long? = null) {
        playingPlayer?.emulateSkip(timeLimit)
    }

    fun dropPlayerOrEmulateSkip(timeLimit: Long? = null) {
        // vitrina players are destroyed instead of skipped
        if (playingPlayer?.isVitrina == true) playingPlayer?.destroyAd(false) else emulateSkip(timeLimit)
    }

    /**
     * Plays the cached player right away unless another ad is active or started;
     * otherwise marks readyNextBlock as [true] to play it on the next block.
     */
    fun readyToPlay() {
        AdsLogger.e("ads_black_debug", "readyToPlay cachePlayer = $cachePlayer isPlayingActive = $isPlayingActive")

        cachePlayer?.let { baseAdPlayer ->
            if (isPlayingActive || playingPlayer?.playerState?.currentState?.value is AdState.PlayingState.StartPlaying) {
                // mark up that we are ready to play beside of certain event
                readyNextBlock = true
            } else {
                playAds(baseAdPlayer)
            }
        }
    }

    fun forcePlayAfterBlock() {
        if (readyNextBlock || cachingCurrentState is AdState.CacheState.Preparing) {
            readyNextBlock = true

            playAfterBlock()
        }
    }

    /**
     * The method captures ad from cachePlayer and calls the method to play the ad
     * when readyNextBlock is marked and the cache player is not playing yet.
     *
     * @see readyToPlay
     */
    fun playAfterBlock() {
        cachePlayer?.let {
            if (readyNextBlock && it.playerState.currentState.value !is AdState.PlayingState) {
                readyNextBlock = false

                // While ads are paused the block is started on resume instead.
                if (!playAds(it) && !isPause) startAd()
            } else {
                setIsLate(true, "play after block when readyNexBlock is false")
            }
        }
    }

    /**
     * Installs [cachePlayer] as a [playingPlayer] and continues processing.
     */
    private fun playAds(cachePlayer: BaseAdPlayer): Boolean {
        this.playingPlayer = cachePlayer

        playingPlayer?.let {
            playingCollectJob?.cancel()
            playingCollectJob = managerScope.launch {
                // the current playing player is read when the coroutine starts
                playingPlayer?.playerState?.currentState?.collect {
                    AdsLogger.e("ads_black_debug", "playAds isActive = $isActive isLate = $isLate, hashCode: ${it.hashCode()}")
                    when (isActive && !isLate) {
                        true -> logicPlayActive(it)
                        false -> AdsLogger.e("ads_bug_preroll", "unable to playAds isActive: $isActive, isLate: $isLate, hashCode: ${it.hashCode()}")
                    }
                }
            }

            when (isLate && !isPause) {
                true -> {
                    startAd()
                    return true
                }
                false -> AdsLogger.e("ads_bug_preroll", "unable to startAd isLate: $isLate, isPause: $isPause")
            }
        }

        return false
    }

    fun pauseAds() {
        if (playingPlayer !is InterstitialAdPlayer) {
            AdsLogger.e("ads_black_debug", "set pause")
            isPause = true
            playingPlayer?.setActionPlayer(PlayerAction.PAUSE, blockPalace)
        }
    }

    fun resumeAds(isMidroll: Boolean = false) {
        if (playingPlayer is InterstitialAdPlayer || isMidroll) {
            isPause = false

            return
        }

        when {
            isPause -> {
                isPause = false
                AdsLogger.e("ads_black_debug", "reset pause")

                // A block that became ready during the pause has not been started yet.
                if (playingPlayer?.playerState?.currentState?.value is AdState.CacheState.Done) startAd()
                else playingPlayer?.setActionPlayer(PlayerAction.RESUME, blockPalace)
            }
            cachingCurrentState is AdState.CacheState.Done -> {
                isPause = false

                startAd()
            }
        }
    }

    fun readyStartAd() {
        if (cachingCurrentState is AdState.CacheState.Done) {
            startAd()
        } else {
            setIsLate(true, "ready start ad, but cachingCurrentState is not CacheState.Done")
        }
    }

    /**
     * Sends the start action to the playing player unless it has already been asked to start.
     */
    private fun startAd() {
        if (playingPlayer?.playerState?.currentState?.value !is AdState.PlayingState.CallStartToPlaying) {
            setIsLate(false, "startAd")
            playingPlayer?.setActionPlayer(PlayerAction.START, blockPalace)

        }
    }

    /**
     * Closes ad use cases.
     *
     * Implementable drops:
     *
     * @see dropCachePlayer
     * @see dropPlayingPlayer
     */
    fun closeAds(isBackCall: Boolean = false) {
        setIsLate(false, "closeAds")

        dropCachePlayer(isBackCall)
        dropPlayingPlayer(isBackCall)
    }

    /**
     *  Reports the deletion of a cached but unplayed ad, destroys the cache player
     *  and resets the caching state.
     */
    fun dropCachePlayer(isBackCall: Boolean) {
        if (cachePlayer != null && cachingCurrentState is AdState.CacheState.Done && (cachePlayer != playingPlayer || !isPlayingActive) && playingPlayer != null && playingPlayer?.isSkipped?.not() == true && !isBackCall) {
            AdsReporter.reportDelete(cachePlayer!!.fullScreenBlock, blockPalace, cachePlayer!!.isVitrina, cachePlayer!!.dataSlot)
        }

        cachePlayer?.setActionPlayer(PlayerAction.DESTROY, blockPalace)
        cacheCollectJob?.cancel()
        cachePlayer = null

        cachingCurrentState = AdState.CacheState.Idle(System.currentTimeMillis())
    }

    /**
     * Destroys the playing player and resets the playing state, unless its state is CacheState.Done.
     */
    fun dropPlayingPlayer(isBackCall: Boolean = false) {
        if (playingPlayer?.playerState?.currentState?.value !is AdState.CacheState.Done) {
            playingPlayer?.setActionPlayer(PlayerAction.DESTROY, blockPalace, isBackCall)
            isPlayingActive = false

            playingCollectJob?.cancel()
            playingPlayer = null

            playingCurrentState = AdState.PlayingState.Idle(System.currentTimeMillis())
        }
    }

    fun onClickDisableAds() {
        playingPlayer?.onClickDisableAds()
    }

    private fun setIsLate(value: Boolean, source: String) {
        AdsLogger.i("ads_bug_preroll", "isIsLate $value: $source" )

        isLate = value
    }
}
