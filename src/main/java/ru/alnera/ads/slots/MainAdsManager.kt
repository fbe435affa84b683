/*
 * Runs the video ad slots of a player (pre-, mid-, post-, pause- and exit-rolls). It builds one
 * manager per slot type, each on its own IO coroutine scope, and routes open, close, pause and
 * resume calls to the manager that matches currentSlotEvent. Opening goes openSlot → openFreeSlot
 * → optional NSK or DAT SDK setup → openFreeSlotInitRoll → initXxxRoll, which launches the init
 * and start jobs. Closing goes closeSlot → job cancel → close → closeRolls on the manager.
 * Managers report back through stateManagerLogic and onEventAdsPlaying, which drive
 * standaloneCurrentState, the container visibility and the events on eventSharedFlow;
 * currentSlotEvent, currentDataSlot and the SDK flags are written from both the main thread and IO
 * coroutines.
 */
package ru.alnera.ads.slots

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import dat.sdk.DatAds
import dat.sdk.library.configurator.enums.DeviceType
import dat.sdk.libsettings.globalparams.StaticDatParams
import dat.sdk.libsettings.net.NetStaticTimeouts

import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.cancellable

import nsk.ads.sdk.NskAds
import nsk.ads.sdk.libsettings.globalparams.GlobalParams
import nsk.ads.sdk.libsettings.net.NetworkTimeouts
import nsk.ads.sdk.library.configurator.enums.DeviceType as NskDeviceType

import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.StandaloneAd
import ru.alnera.ads.ad.events.PlayerEvent
import ru.alnera.ads.banners.BannersManager
import ru.alnera.ads.enums.Lmt
import ru.alnera.ads.enums.NskDatState
import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.slots.base.AdsManager
import ru.alnera.ads.slots.base.managerstate.EndAdManagerState
import ru.alnera.ads.slots.base.managerstate.IdleManagerState
import ru.alnera.ads.slots.base.managerstate.ManagerState
import ru.alnera.ads.slots.base.managerstate.PlayState
import ru.alnera.ads.slots.base.managerstate.PrepareManagerState
import ru.alnera.ads.slots.base.managerstate.ReadyPlayState
import ru.alnera.ads.slots.base.managerstate.WaitAdManagerState
import ru.alnera.ads.slots.base.standalonestate.NextAdNotPlayState
import ru.alnera.ads.slots.base.standalonestate.NextAdPLayState
import ru.alnera.ads.slots.base.standalonestate.NextAdReadyToPlayState
import ru.alnera.ads.slots.base.standalonestate.StandaloneCurrentState
import ru.alnera.ads.slots.base.standalonestate.StandaloneState
import ru.alnera.ads.slots.base.standalonestate.Transition
import ru.alnera.ads.slots.exitroll.ExitRollManager
import ru.alnera.ads.slots.midroll.MidRollManager
import ru.alnera.ads.slots.midroll.NskDatPlaying
import ru.alnera.ads.slots.midroll.manifestparser.data.ManifestData
import ru.alnera.ads.slots.pauseroll.PauseRollManager
import ru.alnera.ads.slots.postroll.PostRollManager
import ru.alnera.ads.slots.preroll.PreRollManager
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.DatReporter
import ru.alnera.ads.statistic.NskReporter
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.dat.DatAdType
import ru.alnera.ads.statistic.enums.dat.DatInit
import ru.alnera.ads.statistic.enums.nsk.NskAdType
import ru.alnera.ads.statistic.enums.nsk.NskInit
import ru.alnera.ads.statistic.vitrina.VitrinaParams
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.SharedPref
import ru.alnera.ads.utils.WebViewValidator

import tv.alnera.vitrinaevents.TechAnalytics
import tv.alnera.vitrinaevents.vitrinaAnalytics.data.mediascopeData.MediascopeEnum

/**
 * With a null activity, no slot managers, banners manager or collectors are built. Every call
 * routed to them through ?. is then skipped, and only state changes and event emission remain.
 */
class MainAdsManager(
    private val appCompatActivity: AppCompatActivity?,
    internal val repositoryManager: RepositoryManager,
    private val language: String,
    private val appName: String,
    private val videoAdContainer: RelativeLayout?,
    private val placeAdContainer: ViewGroup,
    private val adsLabel: String,
    private val adsButton: String,
    private val showDisableAdsButton: Boolean
) {
    /**
     * Assigned first in init, because every slot manager built after it receives the same
     * instance, so it is always set once construction finishes.
     */
    internal lateinit var cacheStore: CacheStore
    /**
     * Each slot type gets its own scope so its jobs can be launched and cancelled without touching
     * the jobs of other slot types.
     */
    private val preRollScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val postRollScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val pauseRollScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val exitRollScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val midRollScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * These stay null unless an activity was given; every use goes through ?., so a missing
     * manager turns that slot's work into a no-op.
     */
    private var preRollManager: PreRollManager? = null
    private var postRollManager: PostRollManager? = null
    private var pauseRollManager: PauseRollManager? = null
    private var exitRollManager: ExitRollManager? = null
    private var midRollManager: MidRollManager? = null

    /**
     * For each roll type other than mid, xxxJob runs the initXxxWork step and xxxSlotJob runs the
     * startXxxSlot step. Mid-roll uses a single job.
     */
    private var preRollJob: Job? = null
    private var preRollSlotJob: Job? = null
    private var postRollJob: Job? = null
    private var postRollSlotJob: Job? = null
    private var pauseRollJob: Job? = null
    private var pauseRollSlotJob: Job? = null
    private var exitRollJob: Job? = null
    private var exitRollSlotJob: Job? = null
    private var midRollJob: Job? = null

    /**
     * This is a default MutableSharedFlow with no replay and no buffer, so subscribers that arrive
     * late miss earlier values. It is exposed read-only through standaloneStateFlow.
     */
    internal val _standaloneStateFlow = MutableSharedFlow<StandaloneState>()
    /**
     * The state machine that every changeStandaloneState call transitions. Its currentState flow
     * is collected in init.
     */
    private var standaloneCurrentState = StandaloneCurrentState()
    /**
     * Also handed to MidRollManager so it can emit events itself. With no replay, events emitted
     * while nobody collects are dropped.
     */
    private val _eventSharedFlow = MutableSharedFlow<StandaloneEvent>()
    /**
     * Each read wraps the mutable flow in a new read-only view; collectors still share the one
     * underlying flow.
     */
    val standaloneStateFlow: SharedFlow<StandaloneState>
        get() = _standaloneStateFlow.asSharedFlow()
    val eventSharedFlow: SharedFlow<StandaloneEvent>
        get() = _eventSharedFlow.asSharedFlow()

    /**
     * Null means no slot is open. It is set by openFreeSlot and the initXxxRoll methods, and
     * cleared by close.
     */
    internal var currentSlotEvent: TypeSlotEvent? = null
    /**
     * Becomes true on PlayState and false on EndAdManagerState. openSlot uses it to choose between
     * the replacement table for a playing slot and a plain close-then-open.
     */
    private var slotIsOpened = false
    /**
     * Initial value in milliseconds.
     */
    internal var interstitialTimeoutMillis = 40000
    /**
     * Starts as an idle placeholder. openFreeSlot compares it with the incoming DataSlot using !=,
     * so DataSlot equality decides whether patterns are reloaded and the SDKs reconsidered.
     */
    internal var currentDataSlot: DataSlot = DataSlot(PropertySlotEvent.IDLE_SLOT)
    private var cacheJob: Job? = null

    private var bannersManager: BannersManager? = null

    private var nskAds: NskAds? = null
    internal var datAds: DatAds? = null
    internal var nskOrDatLayout: RelativeLayout? = null
    internal var nskAdsType: NskAdType? = null
    internal var datAdsType: DatAdType? = null
    internal var nskModuleInitialized = false
    internal var datModuleInitialized = false
    /**
     * The channel for which NSK or DAT was last configured. openFreeSlot reads it to unregister
     * NSK on a channel change, and initDatLogic reads it to skip configuring the same channel
     * twice.
     */
    private var currentNskDatChannelId: Int? = null

    /**
     * Hides the clicked view, then acts on the current slot. The pre-, post-, pause- and exit-roll
     * managers are told about the click; mid-roll is only closed. Each slot is closed as a
     * non-back call, and only pre-roll passes isNeedOpenMid = true. The click is reported only
     * when a slot is open, but DisableAdsClick is emitted in every case.
     */
    private val disableButtonListener: View.OnClickListener = View.OnClickListener {
        it?.visibility = View.GONE

        currentSlotEvent?.let {
            when (it) {
                is TypeSlotEvent.PreRoll -> {
                    preRollManager?.onClickDisableAds()
                    closeSlot(it, false, true)
                }

                is TypeSlotEvent.MidRoll -> {
                    closeSlot(it, false, false)
                }

                is TypeSlotEvent.PostRoll -> {
                    postRollManager?.onClickDisableAds()
                    closeSlot(it, false, false)
                }

                is TypeSlotEvent.PauseRoll -> {
                    pauseRollManager?.onClickDisableAds()
                    closeSlot(it, false, false)
                }

                is TypeSlotEvent.ExitRoll -> {
                    exitRollManager?.onClickDisableAds()
                    closeSlot(it, false, false)
                }
            }

            AdsReporter.reportDisableClickAds()
        }

        emitStandaloneEvent(StandaloneEvent.DisableAdsClick)
    }

    init {
        cacheStore = CacheStore(
            appCompatActivity,
            language,
            appName,
            repositoryManager,
            disableButtonListener,
            showDisableAdsButton
        )
        // Adapters that let PreRollManager ask the NSK or DAT SDK whether it can play pre-rolls
        // and ask it to shut down. Both answer false while their SDK object is null.
        appCompatActivity?.let { act ->
            val nskPlaying = object : NskDatPlaying {
                override fun canPlayPreRolls(): Boolean {
                    AdsLogger.d(NskTag, "loadAndShowPrerolls")
                    return nskAds?.loadAndShowPrerolls() ?: false
                }

                // Posted to the main looper. unregisterNsk then launches on lifecycleScope, so the
                // SDK is released after the current main-thread work.
                override fun needCloseSdk() {
                    Handler(Looper.getMainLooper()).post {
                        AdsLogger.d(NskTag, "force release nsk")
                        unregisterNsk("need close sdk")
                    }
                }
            }

            val datPlaying = object : NskDatPlaying {
                override fun canPlayPreRolls(): Boolean {
                    return datAds?.startingPreRolls() ?: false
                }

                override fun needCloseSdk() {
                    Handler(Looper.getMainLooper()).post {
                        // The flag is cleared before freeDatSdk, so a second posted request finds
                        // it false and frees nothing.
                        if (datModuleInitialized) {
                            datModuleInitialized = false
                            datAds?.freeDatSdk()
                        }
                    }
                }
            }

            // Only the pre-roll manager receives the NSK/DAT hooks.
            preRollManager = PreRollManager(
                act, preRollScope, repositoryManager, language, appName, videoAdContainer,
                cacheStore, adsLabel, adsButton, disableButtonListener, showDisableAdsButton
            ).apply {
                this.nskPlaying = nskPlaying
                this.datPlaying = datPlaying
            }
            postRollManager = PostRollManager(
                act, postRollScope, repositoryManager, videoAdContainer, language, appName,
                cacheStore, adsLabel, adsButton, disableButtonListener, showDisableAdsButton
            )
            pauseRollManager = PauseRollManager(
                act, pauseRollScope, repositoryManager, videoAdContainer, language, appName,
                cacheStore, adsLabel, adsButton, disableButtonListener, showDisableAdsButton
            )
            exitRollManager = ExitRollManager(
                act, exitRollScope, repositoryManager, videoAdContainer, language, appName,
                cacheStore, adsLabel, adsButton, disableButtonListener, showDisableAdsButton
            )
            midRollManager =
                MidRollManager(
                    act,
                    midRollScope,
                    repositoryManager,
                    language,
                    appName,
                    videoAdContainer,
                    cacheStore,
                    adsLabel,
                    adsButton,
                    _eventSharedFlow,
                    disableButtonListener,
                    showDisableAdsButton
                ).apply {
                    // Runs in a fresh IO scope that is not tied to the activity lifecycle. It
                    // receives both this manager and the mid-roll manager.
                    CoroutineScope(Dispatchers.IO).launch {
                        midRollSetup(this@apply, this@MainAdsManager)
                    }
                }

            bannersManager = BannersManager(act, repositoryManager)
        }

        // These collectors run in the activity's lifecycleScope and stop when it is destroyed.
        appCompatActivity?.lifecycleScope?.launch(Dispatchers.IO) {
            standaloneCurrentState.currentState.collect(
                StandaloneStateCollector(this@MainAdsManager)
            )
        }

        appCompatActivity?.lifecycleScope?.launch(Dispatchers.IO) {
            repositoryManager.interstitialTimeoutFlowMillis.collect(
                InterstitialTimeoutCollector(this@MainAdsManager)
            )
        }

        // Starts caching non-targeted ads at construction. The same call repeats after every
        // finished slot in stateManagerLogic.
        cacheNotTargetAds()
    }

    internal fun onPlayerEvent(playerEvent: PlayerEvent) {
        // ShowControls is the only player event handled; it becomes ShowVisibleControls.
        when (playerEvent) {
            PlayerEvent.ShowControls -> emitStandaloneEvent(StandaloneEvent.ShowVisibleControls)
        }
    }

    fun initBannersLogic(viewGroup: ViewGroup) {
        bannersManager?.initBannersLogic(viewGroup)
    }

    fun showBanners(orientation: Int) {
        bannersManager?.showBanners(orientation)
    }

    fun setVisibleBanners(visibility: Int) {
        bannersManager?.setVisibleBanners(visibility)
    }

    /**
     * Builds the DAT SDK and stores it in datAds at once; the listener is attached later on the
     * main looper. Until this is called, datAds is null and initDatLogic, setManifest and the DAT
     * hooks do nothing. It does nothing without an activity.
     */
    fun initDatModule() {
        appCompatActivity?.let { activity ->
            DatAds.Builder(initStaticDatParams(activity))
                .setNetStaticTimeouts(initNetStaticTimeouts())
                .build()
                .also { ads ->
                    Handler(Looper.getMainLooper()).post {
                        ads.setDatAdsListener(DatListener(this))
                    }
                    datAds = ads
                }
        }
    }

    /**
     * The device type follows TV mode. A random UUID is generated on each call, so every SDK
     * instance built gets a different id.
     */
    private fun initStaticDatParams(appCompatActivity: AppCompatActivity): StaticDatParams {
        val deviceType = if (AdsTuning.isTvMode()) {
            DeviceType.stb
        } else {
            DeviceType.mobile
        }
        val advertising = StandaloneAd.advertising
        // For example, Lmt.AVAILABLE gives "0", and any other value gives "1". The same
        // advertising id is then passed to both id setters.
        val lmtValue = if (advertising.lmt == Lmt.AVAILABLE) "0" else "1"
        return StaticDatParams.Builder(
            appCompatActivity.packageName,
            deviceType,
            UUID.randomUUID().toString(),
            lmtValue
        )
            .setGaid(advertising.advertising)
            .setHuaweiOaid(advertising.advertising)
            .build()
    }

    /**
     * All three timeouts use the same constant, in milliseconds. initNskNetworkParams uses that
     * constant too.
     */
    private fun initNetStaticTimeouts(): NetStaticTimeouts = NetStaticTimeouts.Builder()
        .setConnectTimeout(DEFAULT_NSK_TIMEOUT, TimeUnit.MILLISECONDS)
        .setWriteTimeout(DEFAULT_NSK_TIMEOUT, TimeUnit.MILLISECONDS)
        .setReadTimeOut(DEFAULT_NSK_TIMEOUT, TimeUnit.MILLISECONDS)
        .build()

    /**
     * Only mid-roll and pre-roll map to a block place. Every other slot, and no slot, gives null,
     * which onEventAdsPlaying treats as visibility-only.
     */
    internal fun getBlockPalace(): BlockPalace? =
        when (currentSlotEvent) {
            is TypeSlotEvent.MidRoll -> {
                BlockPalace.MID35
            }

            is TypeSlotEvent.PreRoll -> {
                BlockPalace.PRE
            }

            else -> {
                null
            }
        }

    /**
     * Builds the NSK SDK and stores it in nskAds synchronously. initRollLambda is handed to
     * NskAdsCallback. initNskLogic calls this on the main thread, so the posted listener setup
     * runs only after that caller's block has finished, after initializationsAdsLogic and
     * loadConfiguration are called.
     */
    private fun initNskModule(initRollLambda: (String) -> Unit) {
        appCompatActivity?.let { activity ->
            AdsLogger.d(NskTag, "init nsk sdk")
            NskAds.Builder(initNskGlobalParams(activity))
                .setNetworkTimeouts(initNskNetworkParams())
                .build()
                .also { ads ->
                    Handler(Looper.getMainLooper()).post {
                        ads.setNskMonitoringListener(NskMonitor(this))
                        ads.setNskAdsListener(NskAdsCallback(this, initRollLambda))
                    }
                    nskAds = ads
                }
        }
    }

    /**
     * Same shape as the DAT parameters (device type, random UUID, LMT flag as "0"/"1"), but no
     * advertising id is set on this builder.
     */
    private fun initNskGlobalParams(appCompatActivity: AppCompatActivity): GlobalParams {
        val deviceType = if (AdsTuning.isTvMode()) {
            NskDeviceType.stb
        } else {
            NskDeviceType.mobile
        }
        val advertising = StandaloneAd.advertising
        val lmtValue = if (advertising.lmt == Lmt.AVAILABLE) "0" else "1"
        return GlobalParams.Builder(
            appCompatActivity.packageName,
            deviceType,
            UUID.randomUUID().toString(),
            lmtValue
        ).apply {
            if (AdsTuning.isHuaweiDevice()) {
                AdsLogger.d(NskTag, "set huawei Oaid")
            }
        }.build()
    }

    private fun initNskNetworkParams(): NetworkTimeouts =
        NetworkTimeouts.Builder()
            .setConnectTimeout(DEFAULT_NSK_TIMEOUT, TimeUnit.MILLISECONDS)
            .setWriteTimeout(DEFAULT_NSK_TIMEOUT, TimeUnit.MILLISECONDS)
            .setReadTimeOut(DEFAULT_NSK_TIMEOUT, TimeUnit.MILLISECONDS)
            .build()

    /**
     * Maps SDK playback changes onto the standalone state. When playing, mid-roll moves to
     * NextAdPLayState, and pre-roll first records PLAYING on its manager. When stopped, pre-roll
     * records PLAYING_DONE and both move to NextAdNotPlayState. For any block place, including
     * null, the ad containers are shown or hidden.
     */
    internal fun onEventAdsPlaying(
        adPlaying: Boolean,
        blockPalace: BlockPalace?,
        propertySlotEvent: PropertySlotEvent
    ) {
        if (adPlaying) {
            when (blockPalace) {
                BlockPalace.MID35 -> {
                    changeStandaloneState(
                        NextAdPLayState(
                            standaloneEvent = TypeSlotEvent.MidRoll(
                                propertySlotEvent
                            )
                        )
                    )
                }

                BlockPalace.PRE -> {
                    preRollManager?.installNskDatState(NskDatState.PLAYING)
                    changeStandaloneState(
                        NextAdPLayState(
                            standaloneEvent = TypeSlotEvent.PreRoll(
                                propertySlotEvent
                            )
                        )
                    )
                }

                else -> Unit
            }

            placeAdContainer.visibility = View.VISIBLE
            videoAdContainer?.visibility = View.VISIBLE
        } else {
            when (blockPalace) {
                BlockPalace.MID35 -> {
                    // getBlockPalace reads currentSlotEvent, so SlotHasClosed is emitted only
                    // while a mid-roll slot is still current. After close has cleared the slot,
                    // this call emits nothing.
                    if (getBlockPalace() == BlockPalace.MID35) {
                        emitStandaloneEvent(StandaloneEvent.SlotHasClosed(TypeSlotEvent.MidRoll(propertySlotEvent = PropertySlotEvent.NSK_SLOT)))
                    }
                    changeStandaloneState(
                        NextAdNotPlayState(
                            standaloneEvent = TypeSlotEvent.MidRoll(
                                propertySlotEvent
                            )
                        )
                    )
                }

                BlockPalace.PRE -> {
                    preRollManager?.installNskDatState(NskDatState.PLAYING_DONE)
                    changeStandaloneState(
                        NextAdNotPlayState(
                            standaloneEvent = TypeSlotEvent.PreRoll(
                                propertySlotEvent
                            )
                        )
                    )
                }

                else -> Unit
            }

            placeAdContainer.visibility = View.INVISIBLE
            videoAdContainer?.visibility = View.INVISIBLE
        }
    }

    /**
     * The single path into the state machine. Every play, ready and not-playing change made by
     * this class goes through here.
     */
    private fun changeStandaloneState(state: Transition<StandaloneState>) {
        standaloneCurrentState.transition(state)
    }

    /**
     * Runs only when a WebView is available and no subscription is stored. The previous cache job
     * is cancelled before a new one starts, so repeated calls replace the collection instead of
     * adding another. cancellable() makes the collection check for cancellation on each emitted
     * value.
     */
    private fun cacheNotTargetAds() {
        appCompatActivity?.let { act ->
            if (WebViewValidator.isWebViewAvailable(act.applicationContext) &&
                !SharedPref.loadSubscription(act)
            ) {
                cacheJob?.cancel()
                cacheJob = CoroutineScope(Dispatchers.IO).launch {
                    repositoryManager.getNotTargetAds()?.cancellable()
                        ?.collect(NotTargetAdsCollector(this@MainAdsManager))
                }
            }
        }
    }

    /**
     * Emits SlotHasClosed first, then closes the matching manager with no back call and no next
     * slot. When the flag is set, every type except PostRoll also re-announces mid-roll
     * availability. Nothing is closed if the manager is null.
     */
    private fun endAdsManager(
        typeSlotEvent: TypeSlotEvent,
        isNeedSentCommandToStartMid: Boolean
    ) {
        emitStandaloneEvent(StandaloneEvent.SlotHasClosed(typeSlotEvent))

        when (typeSlotEvent) {
            is TypeSlotEvent.ExitRoll -> {
                exitRollManager?.let {
                    close(it)
                    if (isNeedSentCommandToStartMid) {
                        emitMidRollHasEnabled()
                    }
                }
            }
            is TypeSlotEvent.MidRoll -> {
                midRollManager?.let {
                    close(it)
                    if (isNeedSentCommandToStartMid) {
                        emitMidRollHasEnabled()
                    }
                }
            }
            is TypeSlotEvent.PauseRoll -> {
                pauseRollManager?.let {
                    close(it)
                    if (isNeedSentCommandToStartMid) {
                        emitMidRollHasEnabled()
                    }
                }
            }
            is TypeSlotEvent.PostRoll -> {
                postRollManager?.let { close(it) }
            }
            is TypeSlotEvent.PreRoll -> {
                preRollManager?.let {
                    close(it)
                    if (isNeedSentCommandToStartMid) {
                        emitMidRollHasEnabled()
                    }
                }
            }
        }
    }

    /**
     * Needs the activity's lifecycleScope. It reads currentDataSlot.channelId when the coroutine
     * runs, not when this is called. The result is then emitted through a second coroutine in
     * emitStandaloneEvent.
     */
    private fun emitMidRollHasEnabled() {
        appCompatActivity?.lifecycleScope?.launch(Dispatchers.IO) {
            emitStandaloneEvent(
                StandaloneEvent.MidRollHasEnable(
                    repositoryManager.getMidRollsAvailable(currentDataSlot.channelId)
                )
            )
        }
    }

    /**
     * currentSlotEvent is cleared and placeAdContainer is hidden right away. Clearing and hiding
     * videoAdContainer is posted to the main looper, and any exception there is only logged.
     * closeRolls on the manager is called last, with the back-call flag and the next slot passed
     * through.
     */
    private fun close(
        adsManager: AdsManager,
        isBackCall: Boolean = false,
        newSlotEvent: TypeSlotEvent? = null
    ) {
        AdsLogger.i(
            message = "currentSlotEvent: $currentSlotEvent has closed! currentDataSlot = ${currentDataSlot.channelId}"
        )
        currentSlotEvent = null
        placeAdContainer.visibility = View.INVISIBLE
        Handler(Looper.getMainLooper()).post {
            videoAdContainer?.let { container ->
                try {
                    container.removeAllViews()

                    container.visibility = (View.INVISIBLE)
                } catch (e: Exception) {
                    AdsLogger.e(message = "Error removing views from videoAdContainer: ${e.message}")
                }
            }
        }
        adsManager.closeRolls(isBackCall, newSlotEvent)
    }

    /**
     * True only when the current slot is a mid-roll and its manager reports playback; a null
     * manager gives false.
     */
    fun isMidrollPlaying(): Boolean =
        if (currentSlotEvent is TypeSlotEvent.MidRoll) {
            midRollManager?.isMidrollPlaying() == true
        } else {
            false
        }

    /**
     * With no open slot, nothing happens, including no NSK onPause. Mid-roll is ended instead of
     * paused, and mid-roll availability is not re-announced, because false is passed to
     * endAdsManager.
     */
    fun pause() {
        val slot = currentSlotEvent ?: return
        if (nskModuleInitialized) {
            AdsLogger.d(NskTag, "nsk onPause")
            nskAds?.onPause()
        }
        when (slot) {
            is TypeSlotEvent.PreRoll -> {
                preRollManager?.pauseRolls()
            }
            is TypeSlotEvent.MidRoll -> {
                AdsLogger.e(message = "MidRoll slot close after PAUSE application")
                // dropChannelNskOrDat has an empty body, so this call has no effect.
                dropChannelNskOrDat(source = "pause midrolls")
                endAdsManager(slot, false)
            }
            is TypeSlotEvent.PostRoll -> {
                postRollManager?.pauseRolls()
            }
            is TypeSlotEvent.ExitRoll -> {
                exitRollManager?.pauseRolls()
            }
            is TypeSlotEvent.PauseRoll -> {
                pauseRollManager?.pauseRolls()
            }
        }
    }

    fun resume() {
        // Runs on every resume, even with no open slot.
        repositoryManager.repeatedLoadAds()

        val slot = currentSlotEvent
        if (slot != null) {
            if (nskModuleInitialized) {
                AdsLogger.d(NskTag, "nsk onResume")
                nskAds?.onResume()
            }
            val resumed = when (slot) {
                is TypeSlotEvent.PreRoll -> preRollManager?.resumeRolls()
                is TypeSlotEvent.MidRoll -> {
                    // The value of this branch is the Unit from emitMidRollHasEnabled, so resumed
                    // is never null for mid-roll. The method returns after one availability emit,
                    // even when midRollManager is null.
                    midRollManager?.resumeRolls(); emitMidRollHasEnabled()
                }

                is TypeSlotEvent.PostRoll -> postRollManager?.resumeRolls()
                is TypeSlotEvent.ExitRoll -> exitRollManager?.resumeRolls()
                is TypeSlotEvent.PauseRoll -> pauseRollManager?.resumeRolls()
            }
            // Without a manager for the slot, fall through to the mid-roll availability check
            if (resumed != null) return
        }

        emitMidRollHasEnabled()
    }

    /**
     * Each call launches its own coroutine on a new IO scope, so two events emitted back to back
     * may reach collectors in either order.
     */
    fun emitStandaloneEvent(standaloneEvent: StandaloneEvent) {
        CoroutineScope(Dispatchers.IO).launch { _eventSharedFlow.emit(standaloneEvent) }
    }

    fun openSlot(openingSlot: TypeSlotEvent, dataSlot: DataSlot) {
        // A post-roll always leaves the channel list and unregisters NSK, before any check of the
        // current slot.
        if (openingSlot is TypeSlotEvent.PostRoll) {
            repositoryManager.exitToChannelList()
            unregisterNsk("open post roll")
        }
        val slot = currentSlotEvent
        if (slot != null) {
            // When a slot is playing, the next five tables decide what happens. A MidRoll request
            // is always ignored. A PreRoll request always closes the current slot and opens again
            // recursively; once close has cleared currentSlotEvent, the recursive call goes to
            // openFreeSlot. Post, pause and exit requests close the current slot with the new slot
            // passed to closeRolls, and pause and exit also re-announce mid-roll availability.
            if (slotIsOpened) {
                when (slot) {
                    is TypeSlotEvent.PreRoll -> {
                        when (openingSlot) {
                            is TypeSlotEvent.PreRoll -> {
                                closeSlot(slot, true, false, openingSlot)
                                openSlot(openingSlot, dataSlot)
                            }
                            is TypeSlotEvent.MidRoll -> {}
                            is TypeSlotEvent.PostRoll -> {
                                closeSlot(slot, true, false, openingSlot)
                            }
                            is TypeSlotEvent.PauseRoll -> {
                                closeSlot(slot, true, true, openingSlot)
                            }
                            is TypeSlotEvent.ExitRoll -> {
                                closeSlot(slot, true, true, openingSlot)
                            }
                        }
                    }
                    is TypeSlotEvent.MidRoll -> {
                        // A playing mid-roll yields to every non-mid slot. Each of them closes it
                        // and then opens the new slot recursively.
                        when (openingSlot) {
                            is TypeSlotEvent.PreRoll -> {
                                closeSlot(slot, true, false, openingSlot)
                                openSlot(openingSlot, dataSlot)
                            }
                            is TypeSlotEvent.MidRoll -> {}
                            is TypeSlotEvent.PostRoll -> {
                                closeSlot(slot, true, false, openingSlot)
                                openSlot(openingSlot, dataSlot)
                            }
                            is TypeSlotEvent.PauseRoll -> {
                                closeSlot(slot, true, true, openingSlot)
                                openSlot(openingSlot, dataSlot)
                            }
                            is TypeSlotEvent.ExitRoll -> {
                                closeSlot(slot, true, true, openingSlot)
                                openSlot(openingSlot, dataSlot)
                            }
                        }
                    }
                    is TypeSlotEvent.PostRoll -> {
                        when (openingSlot) {
                            is TypeSlotEvent.PreRoll -> {
                                closeSlot(slot, true, false, openingSlot)
                                openSlot(openingSlot, dataSlot)
                            }
                            is TypeSlotEvent.MidRoll -> {}
                            is TypeSlotEvent.PostRoll -> {
                                closeSlot(slot, true, false, openingSlot)
                            }
                            is TypeSlotEvent.PauseRoll -> {
                                closeSlot(slot, true, true, openingSlot)
                            }
                            is TypeSlotEvent.ExitRoll -> {
                                closeSlot(slot, true, true, openingSlot)
                            }
                        }
                    }
                    is TypeSlotEvent.PauseRoll -> {
                        when (openingSlot) {
                            is TypeSlotEvent.PreRoll -> {
                                closeSlot(slot, true, false, openingSlot)
                                openSlot(openingSlot, dataSlot)
                            }
                            is TypeSlotEvent.MidRoll -> {}
                            is TypeSlotEvent.PostRoll -> {
                                closeSlot(slot, true, false, openingSlot)
                            }
                            is TypeSlotEvent.PauseRoll -> {
                                closeSlot(slot, true, true, openingSlot)
                            }
                            is TypeSlotEvent.ExitRoll -> {
                                closeSlot(slot, true, true, openingSlot)
                            }
                        }
                    }
                    is TypeSlotEvent.ExitRoll -> {
                        when (openingSlot) {
                            is TypeSlotEvent.PreRoll -> {
                                closeSlot(slot, true, false, openingSlot)
                                openSlot(openingSlot, dataSlot)
                            }
                            is TypeSlotEvent.MidRoll -> {}
                            is TypeSlotEvent.PostRoll -> {
                                closeSlot(slot, true, false, openingSlot)
                            }
                            is TypeSlotEvent.PauseRoll -> {
                                closeSlot(slot, true, true, openingSlot)
                            }
                            is TypeSlotEvent.ExitRoll -> {
                                closeSlot(slot, true, true, openingSlot)
                            }
                        }
                    }
                }
            } else {
                // The slot was set but never reached PlayState. It is closed without re-announcing
                // mid-roll and the new slot opens directly, even a MidRoll. For example, a pending
                // PauseRoll with a MidRoll request gives closeSlot(pause, true, false, mid) and
                // then openFreeSlot(mid).
                closeSlot(slot, true, false, openingSlot)
                openFreeSlot(openingSlot, dataSlot)
            }
        } else {
            // No slot is open, so the requested slot opens directly.
            openFreeSlot(openingSlot, dataSlot)
        }
    }

    private fun openFreeSlot(openingSlot: TypeSlotEvent, dataSlot: DataSlot) {
        // Set before any async work, so pause, resume and closeSlot see the new slot even while
        // its patterns are still loading.
        currentSlotEvent = openingSlot

        AdsLogger.d(NskTag, "open slot $openingSlot for ${dataSlot.channelName}")

        // For the same DataSlot the loaded patterns are kept and the roll is initialised at once.
        if (currentDataSlot != dataSlot) {
            VitrinaParams.dropValues()

            val newChannelId = dataSlot.channelId
            // && binds tighter than ||, so this reads (channel changed and a channel was
            // configured) or NSK muted. For example, configured null and new 5 gives no
            // unregister; configured 5 and new 7 unregisters and resets the pre-roll NSK/DAT state
            // to IDLE.
            if (newChannelId != currentNskDatChannelId && currentNskDatChannelId != null || AdsTuning.isMuteNsk()) {
                preRollManager?.nskDatState = NskDatState.IDLE
                unregisterNsk("changed channel")
            }

            // currentDataSlot is assigned inside the coroutine. Until it runs, another
            // openFreeSlot call with the same DataSlot still sees the old value and takes this
            // reload path again.
            CoroutineScope(Dispatchers.IO).launch {
                currentDataSlot = dataSlot
                preRollManager?.preRollDataPattern = repositoryManager.getPreRollPattern(currentDataSlot)
                midRollManager?.midRollDataPattern = repositoryManager.getMidRollPattern(currentDataSlot)

                // The NSK branch defers roll start to the lambda. The lambda runs at once when the
                // module is already initialised; otherwise it is passed on to NskAdsCallback
                // through initNskModule. The DAT and fallback branches start the roll right after
                // this when.
                var needInitInOpenFreeSlot = true
                when {
                    // NSK is checked first, so a slot that matches both patterns uses NSK. A FAIL
                    // state on the pre-roll manager rules out both SDKs.
                    checkPatternNsk(openingSlot) && preRollManager?.nskDatState != NskDatState.FAIL -> {
                        AdsLogger.d(NskTag, "RUN NSK LOGIC")
                        initNskLogic(openingSlot) { from ->
                            AdsLogger.d(NskTag, "init roll lambda from $from")
                            // The lambda's work is posted to the main looper. There it marks the
                            // pre-roll as PLAYER_READY, reports a successful init for the current
                            // data slot, and starts the roll.
                            Handler(Looper.getMainLooper()).post {
                                if (openingSlot is TypeSlotEvent.PreRoll) {
                                    preRollManager?.installNskDatState(NskDatState.PLAYER_READY)
                                        ?: AdsLogger.e(
                                            NskTag,
                                            "preRollManager is null when installNskDatState"
                                        )
                                }
                                NskReporter.sendInit(NskInit.SUCCESS, currentDataSlot)
                                openFreeSlotInitRoll(openingSlot)
                            }
                        }
                        needInitInOpenFreeSlot = false
                    }

                    checkPatternDat(openingSlot) && preRollManager?.nskDatState != NskDatState.FAIL -> {
                        // NSK is released before DAT is configured, so the two are not registered
                        // together.
                        unregisterNsk("init dat logic")
                        initDatLogic()
                    }

                    else -> {
                        // Neither SDK applies. dropChannelNskOrDat does nothing, and the fallback
                        // runs on the main thread before the roll starts.
                        dropChannelNskOrDat(source = "open slot $openingSlot")
                        withContext(Dispatchers.Main) {
                            openFreeSlotFallback()
                        }
                    }
                }

                if (needInitInOpenFreeSlot) {
                    // After the DAT or fallback branch, this runs back on the IO dispatcher,
                    // unlike the same-DataSlot path and the NSK lambda.
                    openFreeSlotInitRoll(openingSlot)
                }
            }
        } else {
            // Same DataSlot: the loaded patterns and SDK setup are reused, and the roll starts on
            // the caller's thread.
            openFreeSlotInitRoll(openingSlot)
        }
    }

    private fun openFreeSlotInitRoll(openingSlot: TypeSlotEvent) {
        AdsLogger.i("ads_main_manager", "currentDataSlot: ${currentDataSlot.propertySlotEvent}")
        AdsLogger.i("ads_main_manager", "Call slot open: $openingSlot")

        // Every branch sets currentSlotEvent again and launches that roll type's jobs.
        when (openingSlot) {
            is TypeSlotEvent.PreRoll -> initPreRoll(openingSlot)
            is TypeSlotEvent.MidRoll -> initMidRoll(openingSlot)
            is TypeSlotEvent.PostRoll -> initPostRoll(openingSlot)
            is TypeSlotEvent.PauseRoll -> initPauseRoll(openingSlot)
            is TypeSlotEvent.ExitRoll -> initExitRoll(openingSlot)
        }
    }

    /**
     * Records the channel before switching to the main thread. An initialised module calls the
     * lambda directly. Otherwise the module is built and, if the SDK returns a layout, the layout
     * is attached to videoAdContainer and configured with the channel id as a string. The pre-roll
     * is reset to IDLE. nskModuleInitialized is not set here.
     */
    private suspend fun initNskLogic(typeSlotEvent: TypeSlotEvent, initRollLambda: (String) -> Unit) {
        AdsLogger.e("ads_main_manager", "NSK has been requested attempt on channel ID: ${currentDataSlot.channelId}")
        currentNskDatChannelId = currentDataSlot.channelId

        AdsLogger.d(NskTag, "init nsk logic for ${currentDataSlot.channelName} - $typeSlotEvent")

        withContext(Dispatchers.Main) {
            when {
                nskModuleInitialized -> initRollLambda("module is initialized before")
                else -> {
                    initNskModule(initRollLambda)
                    nskOrDatLayout = nskAds?.initializationsAdsLogic(appCompatActivity)
                    // If the SDK returns no layout, nothing is attached or configured, and the
                    // roll starts only if something later calls the lambda.
                    nskOrDatLayout?.let {
                        videoAdContainer?.addView(it)
                        nskAds?.loadConfiguration(currentDataSlot.channelId.toString())
                        NskReporter.sendInit(NskInit.PROCESS, currentDataSlot)
                        if (currentSlotEvent is TypeSlotEvent.PreRoll) {
                            preRollManager?.installNskDatState(NskDatState.IDLE)
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips all work when the recorded channel equals the current one, including a channel last
     * recorded by the NSK path. A null datAds gives a null layout, so nothing is attached.
     */
    private suspend fun initDatLogic() {
        if (currentNskDatChannelId == null || currentNskDatChannelId != currentDataSlot.channelId) {
            AdsLogger.e("ads_main_manager", "DAT has been requested attempt on channel ID: ${currentDataSlot.channelId}")
            currentNskDatChannelId = currentDataSlot.channelId
            withContext(Dispatchers.Main) {
                nskOrDatLayout = datAds?.getDatSdkAdsContainer(appCompatActivity)
                nskOrDatLayout?.let {
                    videoAdContainer?.addView(nskOrDatLayout)
                    datAds?.getDatConfig(currentDataSlot.channelId.toString())
                    DatReporter.sendInit(DatInit.PROCESS, currentDataSlot)
                    if (currentSlotEvent is TypeSlotEvent.PreRoll) {
                        preRollManager?.installNskDatState(NskDatState.IDLE)
                    }
                }
            }
        }
    }

    /**
     * The initXxxRoll methods set currentSlotEvent themselves because tryToOpenMidrolls calls
     * initMidRoll without going through openFreeSlot.
     */
    private fun initPreRoll(openingSlot: TypeSlotEvent.PreRoll) {
        currentSlotEvent = openingSlot
        initPreRollJob(openingSlot)
    }

    private fun initMidRoll(openingSlot: TypeSlotEvent.MidRoll) {
        currentSlotEvent = openingSlot
        initMidRollJob(openingSlot)
    }

    private fun initPostRoll(openingSlot: TypeSlotEvent.PostRoll) {
        currentSlotEvent = openingSlot
        initPostRollJob(openingSlot)
    }

    private fun initPauseRoll(openingSlot: TypeSlotEvent.PauseRoll) {
        currentSlotEvent = openingSlot
        initPauseRollJob(openingSlot)
    }

    private fun initExitRoll(openingSlot: TypeSlotEvent.ExitRoll) {
        currentSlotEvent = openingSlot
        initExitRollJob(openingSlot)
    }

    /**
     * Works only when no slot is open. Kids channels get KIDS_SLOT and others get DEFAULT_SLOT.
     * The mid-roll job starts at once with the existing currentDataSlot. channelId is only used
     * for the IO lookup and passed on to openMidrollsOnMain on the main thread.
     */
    fun tryToOpenMidrolls(
        isKids: Boolean,
        channelId: Int,
        channelTz: Int,
        channelName: String
    ) {
        if (currentSlotEvent == null) {
            val typeSlot = TypeSlotEvent.MidRoll(
                if (isKids) PropertySlotEvent.KIDS_SLOT else PropertySlotEvent.DEFAULT_SLOT
            )
            initMidRoll(typeSlot)
            CoroutineScope(Dispatchers.IO).launch {
                val needSendVitrinaOnChannel = repositoryManager.isNeedSendVitrinaOnChannel(channelId)
                withContext(Dispatchers.Main) {
                    openMidrollsOnMain(
                        typeSlot,
                        isKids,
                        channelId,
                        channelName,
                        channelTz,
                        needSendVitrinaOnChannel
                    )
                }
            }
        }
    }

    /**
     * Steps in order: on a back call, send the ad-creative-stop analytics event; move the state to
     * not playing; optionally re-announce mid-roll; then cancel the slot type's init job and close
     * its manager. SlotHasClosed is emitted here only for a PreRoll back call.
     */
    fun closeSlot(
        typeSlotEvent: TypeSlotEvent,
        isBackCall: Boolean = false,
        isNeedOpenMid: Boolean = false,
        newSlotEvent: TypeSlotEvent? = null
    ) {
        if (isBackCall) TechAnalytics.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP)
        AdsLogger.i("ads_main_manager", "Call slot close: $typeSlotEvent")
        changeStandaloneState(state = NextAdNotPlayState(standaloneEvent = typeSlotEvent))

        if (isNeedOpenMid) emitMidRollHasEnabled()

        when {
            typeSlotEvent is TypeSlotEvent.PreRoll -> {
                if (isBackCall) {
                    emitStandaloneEvent(StandaloneEvent.SlotHasClosed(typeSlotEvent))
                }
                tryToCancelJob(preRollJob)
                preRollManager?.let { close(it, isBackCall, newSlotEvent) }
            }
            typeSlotEvent is TypeSlotEvent.MidRoll -> {
                // dropChannelNskOrDat has an empty body, so closing a mid-roll leaves NSK/DAT
                // registered.
                dropChannelNskOrDat(source = "close slot $typeSlotEvent")
                tryToCancelJob(midRollJob)
                midRollManager?.let { close(it, isBackCall, newSlotEvent) }
            }
            typeSlotEvent is TypeSlotEvent.PostRoll -> {
                tryToCancelJob(postRollJob)
                postRollManager?.let { close(it, isBackCall, newSlotEvent) }
            }
            typeSlotEvent is TypeSlotEvent.PauseRoll -> {
                tryToCancelJob(pauseRollJob)
                pauseRollManager?.let { close(it, isBackCall, newSlotEvent) }
            }
            typeSlotEvent is TypeSlotEvent.ExitRoll -> {
                tryToCancelJob(exitRollJob)
                exitRollManager?.let { close(it, isBackCall, newSlotEvent) }
            }
        }
    }

    /**
     * Translates manager states. PlayState marks the slot open and shows it. WaitAdManagerState
     * hides it. ReadyPlayState only updates the state machine. IdleManagerState and
     * PrepareManagerState are ignored.
     */
    internal fun stateManagerLogic(slotState: ManagerState, typeSlotEvent: TypeSlotEvent) {
        when (slotState) {
            is PlayState -> {
                slotIsOpened = true
                adPlaying(typeSlotEvent)
            }
            is EndAdManagerState -> {
                slotIsOpened = false
                // When endToPlayAd is false, the state machine is left untouched here.
                // endAdsManager then closes the slot and re-announces mid-roll availability.
                if (slotState.endToPlayAd) adNotPlaying(typeSlotEvent)
                cacheNotTargetAds()
                endAdsManager(typeSlotEvent, true)
                // close posted its container clearing to the main looper before this. Posts run in
                // order, so the clear runs first and then the SDK layout is put back as the only
                // child of videoAdContainer.
                Handler(Looper.getMainLooper()).post {
                    if (nskOrDatLayout != null) {
                        videoAdContainer?.let {
                            it.removeAllViews()
                            it.addView(nskOrDatLayout)
                        }
                    }
                }
            }
            is ReadyPlayState -> adReadyPlaying(typeSlotEvent)
            is IdleManagerState,
            is PrepareManagerState -> {}
            is WaitAdManagerState -> adNotPlaying(typeSlotEvent)
        }
    }

    /**
     * The previous start job is cancelled before a new one is launched. launch uses the default
     * start mode, so the job is already scheduled and start() returns without effect.
     */
    private fun startPreRoll(openingSlot: TypeSlotEvent.PreRoll) {
        tryToCancelJob(preRollSlotJob)
        preRollManager?.let {
            preRollSlotJob = preRollScope.launch { startPreRollSlot(it, openingSlot) }
            tryToStartJob(preRollSlotJob)
        }
    }

    /**
     * The manager gets the current DataSlot before either job runs. The start job is launched
     * right after the init job, without waiting for it to finish.
     */
    private fun initPreRollJob(openingSlot: TypeSlotEvent.PreRoll) {
        tryToCancelJob(preRollJob)
        preRollManager?.let {
            it.dataSlot = currentDataSlot
            preRollJob = preRollScope.launch { initPreRollWork(it, openingSlot) }
            tryToStartJob(preRollJob)
            startPreRoll(openingSlot)
        }
    }

    /**
     * Clears the manager's queue before reuse. A slot matching the NSK pattern becomes NSK_SLOT,
     * one matching DAT becomes DAT_SLOT, and anything else keeps its own property. Mid-roll has no
     * separate start job.
     */
    private fun initMidRollJob(openingSlot: TypeSlotEvent.MidRoll) {
        tryToCancelJob(midRollJob)
        midRollManager?.let {
            it.cleanQueue()
            it.dataSlot = currentDataSlot
            when {
                checkPatternNsk(openingSlot) -> it.propertySlotEvent = PropertySlotEvent.NSK_SLOT
                checkPatternDat(openingSlot) -> it.propertySlotEvent = PropertySlotEvent.DAT_SLOT
                else -> it.propertySlotEvent = openingSlot.propertySlotEvent
            }
            midRollJob = midRollScope.launch { initMidRollWork(it, openingSlot) }
            tryToStartJob(midRollJob)
        }
    }

    /**
     * Same cancel-then-launch pattern as the other start helpers, on the post-roll scope.
     */
    private fun startPostRoll(openingSlot: TypeSlotEvent.PostRoll) {
        tryToCancelJob(postRollSlotJob)
        postRollManager?.let {
            postRollSlotJob = postRollScope.launch { startPostRollSlot(it, openingSlot) }
            tryToStartJob(postRollSlotJob)
        }
    }

    /**
     * Init and start jobs are launched back to back on the same post-roll scope.
     */
    private fun initPostRollJob(openingSlot: TypeSlotEvent.PostRoll) {
        tryToCancelJob(postRollJob)
        postRollManager?.let {
            it.dataSlot = currentDataSlot
            postRollJob = postRollScope.launch { initPostRollWork(it, openingSlot) }
            tryToStartJob(postRollJob)
            startPostRoll(openingSlot)
        }
    }

    private fun startPauseRoll(openingSlot: TypeSlotEvent.PauseRoll) {
        tryToCancelJob(pauseRollSlotJob)
        pauseRollManager?.let {
            pauseRollSlotJob = pauseRollScope.launch { startPauseRollSlot(it, openingSlot) }
            tryToStartJob(pauseRollSlotJob)
        }
    }

    /**
     * Init and start jobs are launched back to back on the same pause-roll scope.
     */
    private fun initPauseRollJob(openingSlot: TypeSlotEvent.PauseRoll) {
        tryToCancelJob(pauseRollJob)
        pauseRollManager?.let {
            it.dataSlot = currentDataSlot
            pauseRollJob = pauseRollScope.launch { initPauseRollWork(it, openingSlot) }
            tryToStartJob(pauseRollJob)
            startPauseRoll(openingSlot)
        }
    }

    private fun startExitRoll(openingSlot: TypeSlotEvent.ExitRoll) {
        tryToCancelJob(exitRollSlotJob)
        exitRollManager?.let {
            exitRollSlotJob = exitRollScope.launch { startExitRollSlot(it, openingSlot) }
            tryToStartJob(exitRollSlotJob)
        }
    }

    /**
     * Init and start jobs are launched back to back on the same exit-roll scope.
     */
    private fun initExitRollJob(openingSlot: TypeSlotEvent.ExitRoll) {
        tryToCancelJob(exitRollJob)
        exitRollManager?.let {
            it.dataSlot = currentDataSlot
            exitRollJob = exitRollScope.launch { initExitRollWork(it, openingSlot) }
            tryToStartJob(exitRollJob)
            startExitRoll(openingSlot)
        }
    }

    /**
     * Null, finished and already-cancelled jobs are left untouched.
     */
    private fun tryToCancelJob(job: Job?) {
        job?.let { if (it.isActive) it.cancel() }
    }

    private fun tryToStartJob(job: Job?) {
        job?.start()
    }

    /**
     * Updates only the state machine; container visibility is not changed.
     */
    private fun adReadyPlaying(typeSlotEvent: TypeSlotEvent) {
        changeStandaloneState(state = NextAdReadyToPlayState(standaloneEvent = typeSlotEvent))
    }

    /**
     * Only placeAdContainer is shown here. onEventAdsPlaying also shows videoAdContainer.
     */
    private fun adPlaying(typeSlotEvent: TypeSlotEvent) {
        changeStandaloneState(state = NextAdPLayState(standaloneEvent = typeSlotEvent))
        placeAdContainer.visibility = View.VISIBLE
    }

    private fun adNotPlaying(typeSlotEvent: TypeSlotEvent) {
        changeStandaloneState(state = NextAdNotPlayState(standaloneEvent = typeSlotEvent))
        placeAdContainer.visibility = View.INVISIBLE
    }

    /**
     * Works only during a mid-roll. A non-null manifest is forwarded to NSK when its pattern
     * matches and the module is initialised, else to DAT under the same conditions. The default
     * parser then always receives it, even when it is null.
     */
    fun setManifest(manifest: Any?, playerPosition: Long) {
        if (currentSlotEvent is TypeSlotEvent.MidRoll) {
            when {
                checkPatternNsk(currentSlotEvent!!) && nskModuleInitialized -> {
                    manifest?.let {
                        AdsLogger.d(NskTag, "set manifest ${nskAds != null}, sdk inited: $nskModuleInitialized")
                        if (nskModuleInitialized) {
                            nskAds?.setManifest(it, playerPosition)
                        }
                    }
                }
                checkPatternDat(currentSlotEvent!!) && datModuleInitialized -> {
                    manifest?.let {
                        datAds?.setManifest(it, playerPosition)
                    }
                }
            }

            parseManifestDefault(manifest, playerPosition)
        }
    }

    private fun parseManifestDefault(manifest: Any?, playerPosition: Long) {
        val manifestData = ManifestData(
            manifest = manifest,
            playerPosition = playerPosition
        )
        // The mid-roll manager receives the manifest together with the player position.
        midRollManager?.parseManifest(manifestData)
    }

    /**
     * Only mid-roll and pre-roll have patterns to check, so post-, pause- and exit-rolls never
     * take the NSK or DAT path. A null manager counts as no match.
     */
    private fun checkPatternDat(openingSlot: TypeSlotEvent): Boolean =
        when (openingSlot) {
            is TypeSlotEvent.MidRoll -> {
                midRollManager?.checkPatternDat() == true
            }
            is TypeSlotEvent.PreRoll -> {
                preRollManager?.checkPatternDat() == true
            }
            else -> false
        }

    private fun checkPatternNsk(openingSlot: TypeSlotEvent): Boolean =
        when (openingSlot) {
            is TypeSlotEvent.MidRoll -> {
                midRollManager?.checkPatternNsk() == true
            }
            is TypeSlotEvent.PreRoll -> {
                preRollManager?.checkPatternNsk() == true
            }
            else -> false
        }

    // Intentionally does nothing: the channel is never dropped here
    private fun dropChannelNskOrDat(forceDrop: Boolean = true, source: String) {
    }

    fun forceUpdateAds(region: Int?) {
        // Passed through to the repository unchanged, including a null region.
        repositoryManager.forceUpdateAds(region)
    }

    suspend fun isNeedSendVitrinaOnChannel(channelId: Int): Boolean {
        return repositoryManager.isNeedSendVitrinaOnChannel(channelId)
    }

    /**
     * Does nothing unless the module is flagged as initialised and an activity exists. The flag is
     * reset before unregisterSdk, so the next initNskLogic builds a new module instead of calling
     * the lambda directly.
     */
    private fun unregisterNsk(source: String) {
        AdsLogger.d(NskTag, "unregister nsk from $source")
        if (nskModuleInitialized) {
            appCompatActivity?.lifecycleScope?.launch {
                AdsLogger.d(NskTag, "unregister nsk from complete")
                nskModuleInitialized = false
                nskAds?.unregisterSdk()
            }
        }
    }
}
