/*
 * Preloads full-screen ad blocks one at a time, walking a list in order, so a loaded player is
 * ready before it is needed. A new list arrives through cacheAdsForMainAdsManager. startCache
 * skips banned blocks, builds a loader for the block at cacheIndex and marks the queue busy until
 * the loader answers through the AdLoaderListener callbacks. A successful load keeps the player
 * and watches its state: it asks the player to prepare, bans the block on a cache error, and
 * restarts the walk from the top on that error or when playback is done. A failed load moves on to
 * the next index. Queue state (list, index, busy flag, player) is changed on the main thread,
 * either inside withContext(Dispatchers.Main) or through a Handler on the main looper.
 */
package ru.alnera.ads.slots

import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.ad.loaders.base.AdLoaderFactory
import ru.alnera.ads.ad.loaders.base.AdLoaderListener
import ru.alnera.ads.ad.loaders.base.PlayerAction
import ru.alnera.ads.ad.players.base.AdState
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.events.CacheEvent
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.statistic.vitrina.VitrinaParamsData
import ru.alnera.ads.utils.AdsLogger

/**
 * With a null activity startCache returns at once, so nothing is ever cached. The disable-ads
 * listener is passed to loaders only when showDisableAdsButton is true.
 */
class CacheStore(
    private val appCompatActivity: AppCompatActivity?,
    private val language: String,
    private val appName: String,
    private val repositoryManager: RepositoryManager,
    private val disableButtonListener: View.OnClickListener,
    private val showDisableAdsButton: Boolean,
) : AdLoaderListener<BaseAdPlayer> {
    /**
     * The list being walked; it is replaced wholesale by cacheAds or cacheAdsForMainAdsManager,
     * never edited in place.
     */
    private var adsDataList: List<FullScreenBlock>? = null
    /**
     * Position of the block being loaded or held. It can run past the end of the list, and then
     * startCache does nothing until a new list arrives or the prison is cleared.
     */
    private var cacheIndex: Int = 0
    var cacheAdPlayer: BaseAdPlayer? = null
    /**
     * Stays null until the repository flow delivers a non-null value; every later loadAd call gets
     * the latest value.
     */
    private var vPaidUrl: String? = null
    /**
     * False from the moment loadAd is called until a load fails, the player hits a cache error or
     * finishes playing, or the list is replaced; while false, startCache and the prison-cleared
     * callback do nothing.
     */
    private var isFreeQueue: Boolean = true

    /**
     * Collector of the current player's state; it is cancelled before a new player is watched and
     * when the list is replaced, so only one player drives the queue.
     */
    private var cachePlayerJob: Job? = null
    private val _cacheEventFlow = MutableSharedFlow<CacheEvent>()

    // The event flow is shared once and every access returns the same flow
    val cacheEventFlow: SharedFlow<CacheEvent> =
        _cacheEventFlow.shareIn(
            CoroutineScope(Dispatchers.IO),
            SharingStarted.Eagerly
        )

    /**
     * The vPAID collector is launched once per instance; the prison callback restarts the walk
     * from index 0 only when no load is in flight.
     */
    init {
        CoroutineScope(Dispatchers.IO).launch {
            // If the repository returns no flow, vPaidUrl simply stays null.
            repositoryManager.getVPaidUrl()?.collect { vPaidUrlData ->
                if (vPaidUrlData != null) {
                    vPaidUrl = vPaidUrlData
                    AdsLogger.i(message = "Yandex VPAID URL updated: $vPaidUrl")
                }
            }
        }

        // Posting to the main looper keeps the cacheIndex reset and startCache on the same thread
        // as every other queue change.
        repositoryManager.blockPrison.onPrisonCleared = {
            Handler(Looper.getMainLooper()).post {
                if (isFreeQueue) {
                    cacheIndex = 0
                    startCache()
                }
            }
        }
    }

    /**
     * Restarts from the first block of the given list; used after a player errors or finishes, so
     * a block banned meanwhile is skipped by startCache.
     */
    private suspend fun cacheAds(adsDataList: List<FullScreenBlock>?) {
        withContext(Dispatchers.Main) {
            this@CacheStore.adsDataList = adsDataList
            cacheIndex = 0
            startCache()
        }
    }

    //Метод специально для MainAdsManager, там есть дополнительные проверки, которые не нужны для кеша опроса рекламы
    suspend fun cacheAdsForMainAdsManager(adsDataListNew: List<FullScreenBlock>?) {
        // A null or empty list is ignored, and a list equal to the current one changes nothing.
        withContext(Dispatchers.Main) {
            // проверки
            if (adsDataListNew.isNullOrEmpty()) {
                return@withContext
            }
            if (this@CacheStore.adsDataList.isNullOrEmpty() || this@CacheStore.adsDataList != adsDataListNew) {
                // Keeps the current player when its block survives into the new list and only
                // remaps the index. Example: old [A,B,C] with cacheIndex 1 (B), new [B,D] gives
                // cacheIndex 0 and no reload.
                if (!this@CacheStore.adsDataList.isNullOrEmpty() && this@CacheStore.adsDataList!!.size > cacheIndex && adsDataListNew.contains(
                        this@CacheStore.adsDataList!![cacheIndex]
                    )
                ) {
                    AdsLogger.e(
                        "ads_cache_store",
                        "Обновление списка нетаргетированной рекламы. Загрузка нового блока не требуется"
                    )
                    cacheIndex = adsDataListNew.indexOf(this@CacheStore.adsDataList!![cacheIndex])
                    this@CacheStore.adsDataList = adsDataListNew
                } else {
                    AdsLogger.e(
                        "ads_cache_store",
                        "Обновление списка нетаргетированной рекламы. Загрузка нового блока"
                    )
                    // A delete is reported only for a player that exists in some state and is not
                    // starting to play.
                    if (this@CacheStore.adsDataList?.isNotEmpty() == true && this@CacheStore.adsDataList!!.size > cacheIndex) {
                        if (cacheAdPlayer?.playerState?.currentState?.value is AdState.PlayingState.StartPlaying) {
                            //прошлый плеер в очереди на проигрывание. Не попадём под предварительное кеширование
                        } else if (cacheAdPlayer?.playerState?.currentState?.value != null) {
                            //отправляем репорты, что прошлый плеер нельзя использовать

                            AdsReporter.reportDelete(
                                this@CacheStore.adsDataList!![cacheIndex],
                                BlockPalace.PRE,
                                isVitrina = false,
                                null
                            )
                        }
                    }
                    // Full reset: free the queue, drop the player and its collector, and load from
                    // the top of the new list.
                    this@CacheStore.adsDataList = adsDataListNew
                    isFreeQueue = true
                    cacheIndex = 0
                    cachePlayerJob?.cancel()
                    cacheAdPlayer = null
                    startCache()
                }
            }
        }
    }

    private fun startCache() {
        if (isFreeQueue) {
            if (appCompatActivity == null) {
                return
            }
            AdsLogger.e("ads_stop_cache", "lf state is ${appCompatActivity.lifecycle.currentState}")
            // Caching stops when the activity is neither started nor resumed, unless the cached
            // player is already starting to play.
            if (appCompatActivity.lifecycle.currentState != Lifecycle.State.STARTED &&
                appCompatActivity.lifecycle.currentState != Lifecycle.State.RESUMED &&
                cacheAdPlayer?.playerState?.currentState?.value !is AdState.PlayingState.StartPlaying
            ) {
                AdsLogger.e("ads_stop_cache", "lf stops caching")
                return
            }
            if (!adsDataList.isNullOrEmpty() && adsDataList!!.size > cacheIndex) {
                // Banned blocks are skipped by recursion, one call per consecutive banned block;
                // if all remaining blocks are banned, the index ends past the end of the list.
                if (repositoryManager.blockPrison.isBlockBanned(adsDataList!![cacheIndex].id)) {
                    cacheIndex++
                    startCache()
                } else {
                    // Cache loads use the idle slot with no placement, no preroll length limit and
                    // interstitials allowed.
                    val loader = AdLoaderFactory.setAllowInterstitial(true)
                        .build(
                            appCompatActivity = appCompatActivity,
                            dataSlot = DataSlot(PropertySlotEvent.IDLE_SLOT),
                            adIndex = cacheIndex,
                            fullScreenBlock = adsDataList!![cacheIndex],
                            language = language,
                            appName = appName,
                            blockPalace = null,
                            maxPrerollLengthMs = null,
                        disableButtonListener = if (showDisableAdsButton) {
                            disableButtonListener
                            } else {
                                null
                            }
                        )
                    if (loader == null) {
                        // A factory that cannot build a loader counts as a failed load, so the
                        // walk moves on to the next block.
                        onFailure()
                    } else {
                        // Set before loadAd so a callback arriving during the call sees the queue
                        // as busy.
                        isFreeQueue = false
                        loader.loadAd(
                            adLoaderListener = this@CacheStore,
                            vPaidUrl = vPaidUrl
                        )
                    }
                }
            }
        }
    }

    override fun onLoaded(
        baseAdPlayer: BaseAdPlayer,
        fullScreenBlock: FullScreenBlock,
        adIndex: Int,
        isVitrina: Boolean,
        vitrinaParamsData: VitrinaParamsData,
        dataSlot: DataSlot,
        blockPalace: BlockPalace?
    ) {
        // A load that no longer matches the block at cacheIndex, because the list changed
        // meanwhile, is discarded and reported as deleted without touching the queue state.
        if (adsDataList?.getOrNull(cacheIndex)?.id != fullScreenBlock.id) {
            AdsLogger.e("ads_cache_store", "Загружен неактуальный блок, дальнейшие действия остановлены. ${fullScreenBlock.id}")
            AdsReporter.reportDelete(fullScreenBlock, BlockPalace.PRE, isVitrina = false, null)
            return
        }
        cacheAdPlayer = baseAdPlayer
        cachePlayerJob?.cancel()
        // The OnLoaded event is emitted before state collection starts, so subscribers hear of the
        // load even if the player's first state ends the job.
        cachePlayerJob = CoroutineScope(Dispatchers.Main).launch {
            _cacheEventFlow.emit(CacheEvent.OnLoaded)
            cacheAdPlayer?.playerState?.currentState?.collect {
                AdsLogger.e("ads_cache_store", it.toString())
                when (it) {
                    is AdState.CacheState -> {
                        when (it) {
                            is AdState.CacheState.Idle, is AdState.CacheState.Preparing -> {}
                            is AdState.CacheState.Error -> {
                                // On a cache error the block is banned first, so the restart from
                                // index 0 skips it.
                                isFreeQueue = true
                                repositoryManager.blockPrison.ban(cacheAdPlayer!!.fullScreenBlock.id)
                                cacheAds(adsDataList)
                            }

                            is AdState.CacheState.Done -> {}
                            is AdState.CacheState.ReadyToPrepare -> {
                                // Prepares the player for the channel-list placement once it
                                // reports it can be prepared.
                                cacheAdPlayer?.setActionPlayer(
                                    PlayerAction.PREPARE,
                                    BlockPalace.CHANNEL_LIST
                                )
                            }
                        }
                    }

                    is AdState.PlayingState -> {
                        when (it) {
                            is AdState.PlayingState.Error, is AdState.PlayingState.Idle, is AdState.PlayingState.Pause, is AdState.PlayingState.StartPlaying, is AdState.PlayingState.Resume -> {}
                            is AdState.PlayingState.CallStartToPlaying, is AdState.PlayingState.Event -> {}
                            is AdState.PlayingState.Done -> {
                                // After playback finishes, the walk restarts from the top to cache
                                // the next ad.
                                isFreeQueue = true
                                cacheAds(adsDataList)
                            }
                        }
                    }
                }
            }
        }
        // The positive answer is reported in onLoaded itself, not inside the coroutine launched
        // above.
        AdsReporter.reportPositiveAnswer(fullScreenBlock, null, false, null, 0)
    }

    override fun onFailure(
        causeTitle: String,
        cause: String,
        fullScreenBlock: FullScreenBlock,
        failureType: FailureType,
        adIndex: Int,
        isVitrina: Boolean,
        vitrinaParamsData: VitrinaParamsData?,
        dataSlot: DataSlot,
        blockPalace: BlockPalace?
    ) {
        // No-ad and load-error failures are reported separately; a preroll-length failure is not
        // reported.
        when (failureType) {
            FailureType.NO_AD -> {
                AdsReporter.reportNegativeAnswer(
                    fullScreenBlock,
                    causeTitle,
                    cause,
                    null,
                    false,
                    null,
                    vitrinaParamsData
                )
            }

            FailureType.MAX_PREROLL_LENGTH -> {

            }

            FailureType.ERROR -> {
                AdsReporter.reportErrorLoad(
                    fullScreenBlock,
                    causeTitle,
                    cause,
                    false,
                    null,
                    null,
                    vitrinaParamsData
                )
            }
        }
        // Only a failure of the current block advances the queue; a failure from a block dropped
        // by a list change is reported as deleted and otherwise ignored.
        if (adsDataList?.getOrNull(cacheIndex)?.id == fullScreenBlock.id) {
            onFailure()
        } else {
            AdsLogger.e("ads_cache_store", "Ошибка загрузки неактуального блока, дальнейшие действия остановлены.")
            AdsReporter.reportDelete(
                fullScreenBlock,
                BlockPalace.PRE,
                isVitrina = false,
                null
            )
        }
    }

    override fun onFailure() {
        // Posted to the main looper so it can be called from loader callbacks on any thread.
        // Example: list [A,B] with A failing gives index 1 and a load of B; if B also fails, the
        // index becomes 2 and caching stops.
        Handler(Looper.getMainLooper()).post {
            isFreeQueue = true
            cacheIndex++
            startCache()
        }
    }

    fun cacheAds() {}

    /**
     * True when the cached player has finished caching and can be played.
     */
    fun checkInDoneStateCache(): Boolean = cacheAdPlayer?.playerState?.currentState?.value is AdState.CacheState.Done
}
