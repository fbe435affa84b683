/*
 * Base class for slot ad managers that walks a queue of full-screen ad blocks, asks a loader
 * factory to load the block at adIndex, and hands each loaded player to recordAdPlayer for caching
 * and playback. Loader results come back through onLoaded and onFailure: a success locks the queue
 * and installs the player, while a failure marks the block bad and moves on through reloadAds.
 * Cache and playing states from recordAdPlayer pass through a short history that drops repeats
 * before reaching the abstract hooks the subclasses implement. Manager state transitions are
 * republished on adsRollStateFlow. The flags blockQueue and isFreeQueue together decide whether
 * reloadAds and loadAdsAtFirst may start another load.
 */
package ru.alnera.ads.slots.base

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.shareIn

import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.ad.events.PlayerEvent
import ru.alnera.ads.ad.loaders.base.AdLoaderFactory
import ru.alnera.ads.ad.loaders.base.AdLoaderListener
import ru.alnera.ads.ad.players.RecordAdPlayer
import ru.alnera.ads.ad.players.base.AdState
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.ad.players.interstitial.InterstitialAdPlayer
import ru.alnera.ads.enums.AdsPatterns
import ru.alnera.ads.enums.LgType
import ru.alnera.ads.enums.NskDatState
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.slots.CacheStore
import ru.alnera.ads.slots.base.managerstate.ManagerCurrentState
import ru.alnera.ads.slots.base.managerstate.ManagerState
import ru.alnera.ads.slots.base.managerstate.NextEndAdManagerState
import ru.alnera.ads.slots.base.managerstate.Transition
import ru.alnera.ads.slots.midroll.MidRollManager
import ru.alnera.ads.slots.postroll.PostRollManager
import ru.alnera.ads.slots.preroll.PreRollManager
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.statistic.vitrina.VitrinaParamsData
import ru.alnera.ads.utils.AdsDataTools
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.MAX_PREROLL_LENGTH_NO_LIMIT
import ru.alnera.ads.utils.Timeout

/**
 * Кожура для работы с блоками в слотах
 */
abstract class AdsManager(
    protected val appCompatActivity: AppCompatActivity,
    protected val managerScope: CoroutineScope,
    protected val repositoryManager: RepositoryManager,
    protected val videoAdContainer: RelativeLayout?,
    private val language: String,
    private val appName: String,
    protected val cacheStore: CacheStore,
    blockPalace: BlockPalace,
    protected val adsLabel: String,
    protected val adsButton: String,
    protected val disableButtonListener: View.OnClickListener,
    protected val showDisableAdsButton: Boolean
) : AdsInterface, AdLoaderListener<BaseAdPlayer> {

    /**
     * The constructor parameter of the same name is visible only to initializers, where it seeds
     * recordAdPlayer. Member functions such as loadAds read this nullable property instead, and it
     * stays null until goodSlot assigns it.
     */
    internal var blockPalace: BlockPalace? = null

    // индекс текущего блока в очереди
    protected var adIndex = 0

    // блоки, запрошенные в данный момент в сессии
    protected var adsDataList: List<FullScreenBlock> = emptyList()

    // тут крутится контейнер с состоянием и "плееры"
    var recordAdPlayer = RecordAdPlayer(blockPalace, managerScope)
        protected set

    /**
     * Filled by the init collector from repositoryManager and passed to every loadAd call. It
     * stays null until a non-null URL arrives.
     */
    protected var vPaidUrl: String? = null

    // количество запросов блоков до положительного ответа
    private var adsCountRequest = 0

    /**
     * When true, loadAds keeps the stored list for vitrina calls, skips cached-player replacement,
     * fetches socDem and reports the end of tags once the queue is exhausted.
     */
    var isVitrina = false

    /**
     * While true, addToBadIndex records nothing, so no block is excluded from later passes.
     */
    var aloneInTheVitrina = false

    /**
     * The first init collector feeds this flow with every managerState value. With no replay and
     * no buffer, emit suspends until the eager shareIn subscriber takes the value. That
     * subscriber's scope reuses managerScope's Job, so sharing stops when managerScope is
     * cancelled.
     */
    internal val _adsRollStateFlow = MutableSharedFlow<ManagerState>()
    val adsRollStateFlow: SharedFlow<ManagerState> =
        _adsRollStateFlow.shareIn(
            CoroutineScope(managerScope.coroutineContext + Dispatchers.IO), SharingStarted.Eagerly
        )

    /**
     * Subclasses emit here. The flow is shared the same way as the state flow, with no replay, so
     * collectors that subscribe late miss earlier events.
     */
    protected val _eventShowControls = MutableSharedFlow<PlayerEvent>()
    val eventShowControls: SharedFlow<PlayerEvent> =
        _eventShowControls.shareIn(
            CoroutineScope(managerScope.coroutineContext + Dispatchers.IO), SharingStarted.Eagerly
        )

    // показывает текущее состояние
    private var managerState: ManagerCurrentState = ManagerCurrentState()

    /**
     * closeRolls sets this to true and each loadAds call sets it back to false. While it is true,
     * reloadAds and loadAdsAtFirst do nothing and onLoaded does not install the loaded player.
     */
    protected var blockQueue = false

    // is available to receive blocks at a specified time
    protected var isFreeQueue = true

    /**
     * onLoaded and onFailure compare the callback's dataSlot with this by equality, so results
     * arriving from a previous slot are not acted on.
     */
    var dataSlot = DataSlot(PropertySlotEvent.IDLE_SLOT)

    // список бэд блоков
    protected val listBadBlock = mutableListOf<String>()

    var nskDatState = NskDatState.IDLE

    /**
     * badSlot resets it to "IDLE_NAME". closeRolls passes the back-press flag through only while
     * this equals "PLAY_NAME".
     */
    protected var currentNameState = "IDLE_NAME"

    /**
     * The transition's result reaches adsRollStateFlow through the first init collector rather
     * than being emitted here.
     */
    fun changeState(transition: Transition<out ManagerState>) {
        AdsLogger.d("ads_state", "new state is $transition")
        managerState.transition(transition)
    }

    fun onClickDisableAds() = recordAdPlayer.onClickDisableAds()

    /**
     * Four collectors are launched in managerScope, so they live only as long as that scope does.
     */
    init {
        managerScope.launch {
            managerState.currentState.collect {
                _adsRollStateFlow.emit(it)
            }
        }

        // обработка состояния кеширования
        managerScope.launch {
            // Null states are skipped. Non-null ones go through the repeat filter before reaching
            // onCacheStateChange.
            recordAdPlayer.cacheStateFlow.collect { state ->
                state?.let { onCacheStateChangeWithValidation(it) }
            }
        }

        managerScope.launch {
            recordAdPlayer.playingStateFlow.collect { state ->
                state?.let { onPlayingStateChangeWithValidation(it) }
            }
        }

        managerScope.launch {
            // If getVPaidUrl returns null, the safe call skips collecting and vPaidUrl keeps its
            // previous value.
            repositoryManager.getVPaidUrl()?.collect { url ->
                if (url !== null) {
                    vPaidUrl = url
                    AdsLogger.i(message = "Yandex VPAID URL updated: $vPaidUrl")
                }
            }
        }
    }

    /**
     * Starts loading the block at adIndex, or ends the queue. It returns without doing anything
     * unless the activity is STARTED or RESUMED, with one exception: loading goes ahead in any
     * lifecycle state while recordAdPlayer is in StartPlaying. For example, an activity in CREATED
     * with no ad playing loads nothing and leaves adIndex unchanged.
     */
    internal fun loadAds(
        adsDataList: List<FullScreenBlock>,
        allowInterstitial: Boolean = false,
        isVitrinaCall: Boolean = false
    ) {
        AdsLogger.e("ads_stop_cache", "lf state is ${appCompatActivity.lifecycle.currentState}")
        if (appCompatActivity.lifecycle.currentState != Lifecycle.State.STARTED &&
            appCompatActivity.lifecycle.currentState != Lifecycle.State.RESUMED
            && recordAdPlayer.playingCurrentState !is AdState.PlayingState.StartPlaying
        ) {
            AdsLogger.e("ads_stop_cache", "lf stops caching")
            return
        }
        AdsLogger.i(message = "[EXTENDED] loadAds was called isVitrina = $isVitrina")
        // In vitrina mode, a call with isVitrinaCall keeps the stored list and ignores the
        // argument for the field. Inside the posted block below, the unqualified adsDataList is
        // the parameter, while this.adsDataList is the field.
        if (isVitrina) {
            if (!isVitrinaCall) {
                this.adsDataList = adsDataList
                if (adIndex == 0) {
                    AdsLogger.i(message = "[EXTENDED] adIndex = 0")
                    AdsLogger.e(
                        message = "Create Ads Queue from channel: ${AdsDataTools.getChannelTz(dataSlot)}" +
                            "... size: ${adsDataList.size} ...\n${adsDataList.map { AdsLogger.adsDataLog(it) }}"
                    )
                } else {
                    AdsLogger.i(message = "[EXTENDED] adIndex = $adIndex")
                }
            } else {
                AdsLogger.i(message = "[EXTENDED] loadAds was called isVitrinaCall = $isVitrinaCall")
            }
        } else {
            this.adsDataList = adsDataList
        }
        // Clearing this lets a new load restart a chain that closeRolls had stopped.
        blockQueue = false

        if (this.adsDataList.isNotEmpty()) {
            var doReplace = false
            // A cached player is reused only for a non-vitrina PreRollManager that allows
            // non-target ads. The cached player must not be interstitial, the pattern at
            // callPatternIndex must not be INTERSTITIAL, and the cached player must be in Done. It
            // is installed when the queue is exhausted or when the next block's sort is at least
            // the cached sort. For example, with block sort 5 and cached sort 3, the check 5 >= 3
            // installs the cache.
            if (!isVitrina) {
                cacheStore.cacheAdPlayer?.let { cacheAdPlayer ->
                    if (isAllowNotTargetAds() && cacheAdPlayer !is InterstitialAdPlayer && this is PreRollManager) {
                        if (
                            // логика, что вывести в первую очередь
                            preRollDataPattern.adsPatterns.size > callPatternIndex &&
                            preRollDataPattern.adsPatterns[callPatternIndex] !== AdsPatterns.INTERSTITIAL &&
                            cacheAdPlayer.playerState.currentState.value is AdState.CacheState.Done
                        ) {
                            if (this.adsDataList.size == adIndex) {
                                doReplace = true
                                cacheAdPlayer.dataSlot = dataSlot
                                recordAdPlayer.installPlayer(cacheAdPlayer, true)
                            } else if (this.adsDataList.size > adIndex &&
                                this.adsDataList[adIndex].sort >= cacheAdPlayer.sort
                            ) {
                                doReplace = true
                                cacheAdPlayer.dataSlot = dataSlot
                                recordAdPlayer.installPlayer(cacheAdPlayer, true)
                            }
                        }
                    }
                }
            }
            // After a cached player has been installed into a locked queue, nothing more is
            // posted.
            if (doReplace && !isFreeQueue) {
                AdsLogger.e(message = "[EXTENDED] QUEUE IS NOT FREE!")
                return
            }
            // The rest runs later on the main thread, so adIndex, isFreeQueue and the bad list are
            // read when the runnable executes, not when loadAds was called.
            Handler(Looper.getMainLooper()).post {
                if (!doReplace) {
                    if (this.adsDataList.size > adIndex) {
                        // A block is skipped when its own interval is non-zero and the video ad
                        // timeout has not passed, or when its id is already bad. For example, with
                        // prerollsIntervalMs 60000 and the timeout still pending, reloadAds moves
                        // on, but only if the queue is free and not blocked.
                        if ((adsDataList[adIndex].prerollsIntervalMs != 0L &&
                                !Timeout.hasVideoAdTimeoutPassed(adsDataList[adIndex].prerollsIntervalMs.toInt())) ||
                            !isNotContainsBadBlock(this.adsDataList[adIndex].id)
                        ) {
                            reloadAds()
                            AdsLogger.i(
                                message = "[EXTENDED] reloadAds() (2nd case); isVitrina: $isVitrina" +
                                    ", condition adsDataList is ${adsDataList.getOrNull(adIndex)?.prerollsIntervalMs != 0L}"
                            )
                            AdsLogger.i(
                                message = "[EXTENDED] additional info: (adsDataList[adIndex].prerollsIntervalMs == 0L) == " +
                                    "${adsDataList.getOrNull(adIndex)?.prerollsIntervalMs == 0L}"
                            )
                        } else {
                            if (isVitrina && adsDataList[adIndex].prerollsIntervalMs != 0L) {
                                AdsLogger.d(message = "Пройдена проверка параметра prerollsIntervalMs")
                            }

                            // A null result from the factory means this block produces no loader,
                            // so the queue advances through reloadAds.
                            val needLoadAd =
                                AdLoaderFactory.setAllowInterstitial(allowInterstitial).build(
                                    appCompatActivity = appCompatActivity,
                                    dataSlot = dataSlot,
                                    adIndex = adIndex,
                                    fullScreenBlock = this.adsDataList[adIndex],
                                    language = language,
                                    appName = appName,
                                    blockPalace = blockPalace,
                                    maxPrerollLengthMs = getMaxPrerollLengthMs(),
                                    disableButtonListener = getAdsDisableButtonListener()
                                )
                            // The queue stays locked until onLoaded or onFailure answers for this
                            // loader.
                            if (needLoadAd != null) {
                                // замыкаем очередь, пока блок не загрузится
                                isFreeQueue = false
                                AdsLogger.i(message = "[EXTENDED] isFreeQueue = false (#2)")

                                // For mid-rolls with GPM on the pattern or on the block, or when
                                // alone in the vitrina, the block is marked bad before loading, so
                                // a later pass skips it whatever the result. When
                                // aloneInTheVitrina is true, addToBadIndex records nothing.
                                if (this is MidRollManager &&
                                    (midRollDataPattern.lgType == LgType.GPM ||
                                            adsDataList[needLoadAd.adIndex].lgType == LgType.GPM ||
                                            aloneInTheVitrina)
                                ) {
                                    addToBadIndex(needLoadAd.adIndex)
                                }

                                adsCountRequest++

                                CoroutineScope(Dispatchers.IO).launch {
                                    val socDem = if (isVitrina) {
                                        repositoryManager.getSocDem(needLoadAd.dataSlot.channelId)
                                    } else {
                                        null
                                    }
                                    val remainingSlotTimeMs = if (this@AdsManager is MidRollManager) {
                                        this@AdsManager.getSlotRemainMillis()
                                    } else {
                                        null
                                    }
                                    withContext(Dispatchers.Main) {
                                        val startTimeSlotMs =
                                            if (this@AdsManager is MidRollManager) this@AdsManager.slotStartTimeMill else null
                                        needLoadAd.loadAd(
                                            this@AdsManager,
                                            vPaidUrl,
                                            isVitrina,
                                            blockPalace,
                                            socDem,
                                            remainingSlotTimeMs,
                                            startTimeSlotMs
                                        )
                                    }
                                }
                            } else {
                                AdsLogger.i(message = "[EXTENDED] reloadAds() (1st case)")
                                reloadAds()
                            }
                        }
                    } else {
                        // The index has passed the last block. In vitrina mode the end of tags is
                        // reported with the attempt count before onAdIndexFilled runs.
                        if (isVitrina) {
                            AdsReporter.reportEndOfTags(
                                dataSlot,
                                blockPalace,
                                adsCountRequest,
                                true
                            )
                        }
                        AdsLogger.i(message = "[EXTENDED] onAdIndexFilled (2nd case)")
                        onAdIndexFilled()
                    }
                }
            }
        } else {
            // An empty list ends the queue at once, without posting to the main looper.
            AdsLogger.i(message = "[EXTENDED] onAdIndexFilled")
            onAdIndexFilled()
        }
    }

    /**
     * The queue must be freed first, otherwise reloadAds would refuse to advance.
     */
    protected fun loadAdsAfterBad() {
        isFreeQueue = true
        AdsLogger.i(message = "[EXTENDED] isFreeQueue = true (#3)")
        reloadAds()
    }

    /**
     * Reports a successful slot from a background coroutine and resets the attempt count. isCache
     * records whether a cached player was Done when the coroutine ran. Only the first list emitted
     * by loadAdsFromSlot is reported: cancel() cancels the launched job and cancellable() stops
     * the flow before the next value. The elvis branch runs only when loadAdsFromSlot returns
     * null, and then reports no available blocks.
     */
    protected fun goodSlot(
        blockPalace: BlockPalace, durationMS: Long = 0, isVitrina: Boolean = false, upid: Int? = null,
    ) {
        adsCountRequest = 0
        CoroutineScope(Dispatchers.IO)
            .launch {
                this@AdsManager.blockPalace = blockPalace
                val isCache = recordAdPlayer.cachingCurrentState is AdState.CacheState.Done
                loadAdsFromSlot()?.cancellable()?.collect {
                    AdsReporter.reportSlot(
                        isAvailableBlocks(it),
                        blockPalace,
                        dataSlot,
                        durationMS,
                        isCache,
                        isVitrina,
                        upid
                    )
                    cancel()
                }
                    ?: AdsReporter.reportSlot(
                        false, blockPalace, dataSlot, durationMS,
                        isCache, isVitrina, upid
                    )
                cancel()
            }
    }

    /**
     * Like goodSlot, but first resets the state name and moves the manager to
     * NextEndAdManagerState(false), then reports the bad slot with its cause.
     */
    protected fun badSlot(
        cause: BadSlotCause, blockPalace: BlockPalace, durationMS: Long = 0,
        upid: Int? = null,
    ) {
        CoroutineScope(Dispatchers.IO)
            .launch {
                currentNameState = "IDLE_NAME"
                changeState(NextEndAdManagerState(false))

                loadAdsFromSlot()?.cancellable()?.collect {
                    AdsReporter.reportBadSlot(
                        isAvailableBlocks(it),
                        blockPalace,
                        cause,
                        dataSlot,
                        durationMS,
                        upid
                    )
                    cancel()
                } ?: AdsReporter.reportBadSlot(
                    false, blockPalace, cause,
                    dataSlot, durationMS, upid
                )
                cancel()
            }
    }

    /**
     * blockQueue stops any chained reload and makes late onLoaded calls skip installing.
     * isFreeQueue is freed so a later loadAdsAtFirst can start again from index 0.
     */
    override fun closeRolls(isBackCall: Boolean, newSlotEvent: TypeSlotEvent?) {
        blockQueue = true
        isFreeQueue = true

        recordAdPlayer.closeAds(isBackCall && currentNameState == "PLAY_NAME")

        adIndex = 0
    }

    // приостановить
    override fun pauseRolls() {
        recordAdPlayer.pauseAds()
    }

    // возобновить
    override fun resumeRolls() {
        // The player is told whether it is resuming a mid-roll.
        recordAdPlayer.resumeAds(isMidroll = this is MidRollManager)
    }

    /**
     * Unlike installPlayer in onLoaded, this installs the player and starts playback straight
     * away.
     */
    protected fun installInterstitial(baseAdPlayer: BaseAdPlayer) {
        recordAdPlayer.installAndPlayPlayer(baseAdPlayer)
    }

    /**
     * Receives only states not seen among the last ten recorded states, as filtered by
     * isStateNotInCache.
     */
    protected abstract fun onCacheStateChange(cacheState: AdState.CacheState)

    protected abstract fun onPlayingStateChange(playingState: AdState.PlayingState)

    /**
     * Implemented by each slot manager to open its slot. Both parameters default to none.
     */
    abstract suspend fun openSlotLogic(
        interstitialTimeoutMillis: Int = 0,
        typeSlotEvent: TypeSlotEvent? = null
    )

    /**
     * A result for another slot is still reported as a positive answer and as deleted, but the
     * player is not installed. For the current slot, the player is installed unless the queue was
     * closed, then the creative and the answer are reported and the attempt count is reset.
     */
    override fun onLoaded(
        baseAdPlayer: BaseAdPlayer,
        fullScreenBlock: FullScreenBlock,
        adIndex: Int,
        isVitrina: Boolean,
        vitrinaParamsData: VitrinaParamsData,
        dataSlot: DataSlot,
        blockPalace: BlockPalace?,
    ) {
        if (dataSlot != this.dataSlot) {
            AdsLogger.i(
                message = "onLoaded: " +
                    "заблокирован блок с чужого слота channelId блока = ${dataSlot.channelId}" +
                    ", channelId текущего слота = ${this.dataSlot.channelId}"
            )
            AdsReporter.reportPositiveAnswer(fullScreenBlock, blockPalace, isVitrina, dataSlot, adsCountRequest)
            AdsReporter.reportDelete(fullScreenBlock, blockPalace, isVitrina, dataSlot)
        } else {
            if (!blockQueue) {
                isFreeQueue = false
                                                                                            AdsLogger.i(message = "[EXTENDED] isFreeQueue = false (#4)")
                recordAdPlayer.installPlayer(baseAdPlayer, alreadyCached = false)
            }

            AdsReporter.reportAdCreativeLoaded(
                isVitrina, blockPalace, vitrinaParamsData, fullScreenBlock, dataSlot
            )

            AdsReporter.reportPositiveAnswer(fullScreenBlock, blockPalace, isVitrina, dataSlot, adsCountRequest)
            adsCountRequest = 0
        }
    }

    /**
     * A result for another slot is only logged. For the current slot, the block is marked bad, the
     * queue is freed and reloadAds advances before the failure is reported by type. Because
     * loadAds posts its work, the next block loads after this reporting finishes.
     */
    override fun onFailure(
        causeTitle: String,
        cause: String,
        fullScreenBlock: FullScreenBlock,
        failureType: FailureType,
        adIndex: Int,
        isVitrina: Boolean,
        vitrinaParamsData: VitrinaParamsData?,
        dataSlot: DataSlot,
        blockPalace: BlockPalace?,
    ) {
        if (dataSlot != this.dataSlot) {
            AdsLogger.i(
                message = "onFailure: " +
                    "заблокирован блок с чужого слота channelId блока = ${dataSlot.channelId}" +
                    ", channelId текущего слота = ${this.dataSlot.channelId}"
            )
        } else {
            AdsLogger.e(message = fullScreenBlock.id + " cause: " + cause)
            addToBadIndex(adIndex)
            isFreeQueue = true
                                                                                    AdsLogger.i(message = "[EXTENDED] isFreeQueue = true (#5)")
            reloadAds()
            when (failureType) {
                FailureType.MAX_PREROLL_LENGTH ->
                    AdsReporter.reportMaxPrerollLength(fullScreenBlock, isVitrina, blockPalace, dataSlot)

                FailureType.NO_AD ->
                    AdsReporter.reportNegativeAnswer(
                        fullScreenBlock, causeTitle, cause, blockPalace, isVitrina, dataSlot, vitrinaParamsData
                    )

                FailureType.ERROR ->
                    AdsReporter.reportErrorLoad(
                        fullScreenBlock, causeTitle, cause, isVitrina, blockPalace, dataSlot, vitrinaParamsData
                    )
            }
        }
    }

    /**
     * Called when adIndex reaches the end of the list or the list is empty.
     */
    protected abstract fun onAdIndexFilled()

    // добавить бэдБлок
    protected fun addToBadIndex(adIndex: Int) {
        AdsLogger.e("ads_bad_block_add", "add to bad block list $adIndex, aloneInTheVitrina $aloneInTheVitrina")
        if (adIndex < adsDataList.size) {
            if (!aloneInTheVitrina) {
                val adFullscreenBlock = adsDataList[adIndex]
                if (isNotContainsBadBlock(adFullscreenBlock.id)) {
                    listBadBlock.add(adFullscreenBlock.id)
                    AdsLogger.e("ads_bad_block_add", "add to bad block list complete: ${adFullscreenBlock.id}")
                } else {
                    AdsLogger.e("ads_bad_block_add", "unable to add bad block ${adFullscreenBlock.id} with $adIndex")
                }
            }
        }
    }

    // если есть возможность, то перезагрузить
    protected fun reloadAds() {
        // Moves to the next block using the stored list. For example, with adIndex 1 and two
        // blocks, adIndex becomes 2 and loadAds then calls onAdIndexFilled.
        if (isFreeQueue && !blockQueue) {
            adIndex++
            loadAds(adsDataList)
            AdsLogger.i(message = "[EXTENDED] reloadAds success")
        } else {
            AdsLogger.i(message = "[EXTENDED] reloadAds error. isFreeQueue: $isFreeQueue blockQueue: $blockQueue")
        }
    }


    /**
     * Restarts from index 0 under the same gate as reloadAds. Bad ids are kept, so blocks marked
     * bad are still skipped.
     */
    protected fun loadAdsAtFirst() {
        if (isFreeQueue && !blockQueue) {
            adIndex = 0
            loadAds(adsDataList)
            AdsLogger.i(message = "[EXTENDED] loadAdsAtFirst success")
        } else {
            AdsLogger.i(message = "[EXTENDED] loadAdsAtFirst error. isFreeQueue: $isFreeQueue blockQueue: $blockQueue")
        }
    }

    /**
     * Both cache and playing states share this history, and the lock guards it against the two
     * collectors calling in at once.
     */
    private val cacheStateCache: ArrayList<AdState> = ArrayList()
    private val lock = ReentrantLock()

    // remembers the last 10 states so that repeated ones are skipped
    private fun isStateNotInCache(cacheState: AdState): Boolean {
        lock.withLock {
            if (!cacheStateCache.contains(cacheState)) {
                if (cacheStateCache.size >= 10) {
                    cacheStateCache.removeAt(0)
                }
                cacheStateCache.add(cacheState)
                return true
            } else {
                return false
            }
        }
    }

    private fun onCacheStateChangeWithValidation(cacheState: AdState.CacheState) {
        if (isStateNotInCache(cacheState)) {
            onCacheStateChange(cacheState)
        }
    }

    private fun onPlayingStateChangeWithValidation(playingState: AdState.PlayingState) {
        if (isStateNotInCache(playingState)) {
            onPlayingStateChange(playingState)
        }
    }

    // check if the block in bad list
    private fun isNotContainsBadBlock(id: String): Boolean = !listBadBlock.contains(id)

    // можно запрашивать
    protected fun isAvailableBlocks(adsDataList: List<FullScreenBlock> = this.adsDataList): Boolean {
        AdsLogger.e("ads_bad_blocks", "listBadBlockSize = ${listBadBlock.size}, adsDataListSize = ${adsDataList.size}")
        return adsDataList.any { !listBadBlock.contains(it.id) }
    }

    // Vitrina SDK flag
    protected fun isVitrinaSdk(adsPatterns: List<AdsPatterns>) =
        adsPatterns.contains(AdsPatterns.VITRINA) && !AdsTuning.isMuteVitrina

    // NSK SDK flag
    protected fun isNskSdk(adsPatterns: List<AdsPatterns>) =
        !isVitrinaSdk(adsPatterns) && adsPatterns.contains(AdsPatterns.NSK) && !AdsTuning.isMuteNsk

    // DAT SDK flag
    protected fun isDatSdk(adsPatterns: List<AdsPatterns>) =
        !isVitrinaSdk(adsPatterns) &&
            !isNskSdk(adsPatterns) &&
            adsPatterns.contains(AdsPatterns.DAT) && !AdsTuning.isMuteNsk

    // выключить показ блоков по клику
    protected fun disableAdsClick(clickedView: View) {
        Timeout.dropVideoAdEndTime()
        disableButtonListener.onClick(clickedView)
    }

    // вернуть макс ёмкость прероллов
    private fun getMaxPrerollLengthMs(): Long? = when {
        this is PreRollManager -> {
            if (preRollDataPattern.prerollImplementation) {
                when (preRollDataPattern.maxPrerollLengthMs) {
                    0L -> 0L
                    null -> MAX_PREROLL_LENGTH_NO_LIMIT
                    else -> MAX_PREROLL_LENGTH_NO_LIMIT
                }
            } else {
                if (preRollDataPattern.adsPatterns.contains(AdsPatterns.VITRINA) && isVitrina) {
                    adsDataList[adIndex].maxPrerollLengthMs
                } else {
                    preRollDataPattern.maxPrerollLengthMs
                }
            }
        }
        else -> MAX_PREROLL_LENGTH_NO_LIMIT
    }

    // вернуть лисенер дисейбла блоков
    private fun getAdsDisableButtonListener() = if ((this is PreRollManager && showDisableAdsButton && isNeedShowAdsDisableButton()) ||
        (this is PostRollManager && showDisableAdsButton && isNeedShowAdsDisableButton())
    ) {
        disableButtonListener
    } else {
        null
    }
}
