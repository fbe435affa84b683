package ru.alnera.ads.slots

import dat.sdk.interfaces.DatAdsListener
import dat.sdk.library.configurator.enums.AdType
import dat.sdk.library.configurator.enums.TrackerEnum
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.withTimeoutOrNull
import nsk.ads.sdk.interfaces.NskAdsListener
import nsk.ads.sdk.interfaces.NskMonitoringListener
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.slots.base.AdsManager
import ru.alnera.ads.slots.base.managerstate.EndAdManagerState
import ru.alnera.ads.slots.base.standalonestate.StandaloneState
import ru.alnera.ads.slots.exitroll.ExitRollManager
import ru.alnera.ads.slots.midroll.MidRollManager
import ru.alnera.ads.slots.pauseroll.PauseRollManager
import ru.alnera.ads.slots.postroll.PostRollManager
import ru.alnera.ads.slots.preroll.PreRollManager
import ru.alnera.ads.utils.AdsLogger
import java.util.Collections
import java.util.WeakHashMap

internal const val NskTag = "ads_nsk"

/**
 * Network timeouts of the NSK and DAT SDKs, and how long a preroll waits for their ad to start.
 */
internal const val DEFAULT_NSK_TIMEOUT = 10_000L

/**
 * Set when the slot job of a roll manager listens to its states; its init job waits for that, so
 * no state of the slot is lost (the state flow keeps none for later listeners).
 */
private val listening = Collections.synchronizedMap(WeakHashMap<AdsManager, CompletableDeferred<Unit>>())

private fun listeningOf(manager: AdsManager) = synchronized(listening) { listening.getOrPut(manager) { CompletableDeferred() } }

private suspend fun awaitListening(manager: AdsManager) {
    withTimeoutOrNull(2_000) { listeningOf(manager).await() }
    listening.remove(manager)
}

/**
 * Every state of a roll manager goes to MainAdsManager.stateManagerLogic with the slot it runs,
 * up to the end of the slot (closing the manager there ends its slot again).
 */
private suspend fun MainAdsManager.followStates(manager: AdsManager, slot: TypeSlotEvent) {
    manager._adsRollStateFlow.onSubscription { listeningOf(manager).complete(Unit) }
        .transformWhile { emit(it); it !is EndAdManagerState }
        .collect { stateManagerLogic(it, slot) }
}

internal suspend fun MainAdsManager.initPreRollWork(manager: PreRollManager, slot: TypeSlotEvent.PreRoll) {
    awaitListening(manager)
    manager.initPreRoll(interstitialTimeoutMillis, slot)
}

internal suspend fun MainAdsManager.startPreRollSlot(manager: PreRollManager, slot: TypeSlotEvent.PreRoll) =
    followStates(manager, slot)

internal suspend fun MainAdsManager.initMidRollWork(manager: MidRollManager, slot: TypeSlotEvent.MidRoll) =
    followStates(manager, slot)

internal suspend fun MainAdsManager.initPostRollWork(manager: PostRollManager, slot: TypeSlotEvent.PostRoll) =
    awaitListening(manager).let { manager.initPostRoll(repositoryManager.getPostRollPattern(currentDataSlot), interstitialTimeoutMillis, slot) }

internal suspend fun MainAdsManager.startPostRollSlot(manager: PostRollManager, slot: TypeSlotEvent.PostRoll) =
    followStates(manager, slot)

internal suspend fun MainAdsManager.initPauseRollWork(manager: PauseRollManager, slot: TypeSlotEvent.PauseRoll) =
    awaitListening(manager).let { manager.initPauseRoll(repositoryManager.getPauseRollPattern(currentDataSlot), interstitialTimeoutMillis, slot) }

internal suspend fun MainAdsManager.startPauseRollSlot(manager: PauseRollManager, slot: TypeSlotEvent.PauseRoll) =
    followStates(manager, slot)

internal suspend fun MainAdsManager.initExitRollWork(manager: ExitRollManager, slot: TypeSlotEvent.ExitRoll) =
    awaitListening(manager).let { manager.initExitRoll(repositoryManager.getExitRollPattern(currentDataSlot), interstitialTimeoutMillis, slot) }

internal suspend fun MainAdsManager.startExitRollSlot(manager: ExitRollManager, slot: TypeSlotEvent.ExitRoll) =
    followStates(manager, slot)

/**
 * A tap on a playing midroll asks the app to show its controls.
 */
internal suspend fun midRollSetup(manager: MidRollManager, main: MainAdsManager) {
    manager.eventShowControls.collect { main.onPlayerEvent(it) }
}

/**
 * Midrolls opened by tryToOpenMidrolls: the slot was set up in initMidRoll, here it gets its
 * channel.
 */
internal fun MainAdsManager.openMidrollsOnMain(
    typeSlot: TypeSlotEvent.MidRoll,
    isKids: Boolean,
    channelId: Int,
    channelName: String,
    channelTz: Int,
    needSendVitrinaOnChannel: Boolean
) {
    AdsLogger.d(NskTag, "open midrolls for $channelName, kids: $isKids")
    currentDataSlot = DataSlot(typeSlot.propertySlotEvent, channelId, channelTz, channelName, needSendVitrinaOnChannel)
    openSlot(typeSlot, currentDataSlot)
}

/**
 * Neither NSK nor DAT serves the channel: their view leaves the ad container.
 */
internal fun MainAdsManager.openFreeSlotFallback() {
    nskOrDatLayout?.let { (it.parent as? android.view.ViewGroup)?.removeView(it) }
    nskOrDatLayout = null
}

internal class StandaloneStateCollector(private val main: MainAdsManager) : FlowCollector<StandaloneState> {
    override suspend fun emit(value: StandaloneState) = main._standaloneStateFlow.emit(value)
}

internal class InterstitialTimeoutCollector(private val main: MainAdsManager) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        main.interstitialTimeoutMillis = value
    }
}

internal class NotTargetAdsCollector(private val main: MainAdsManager) : FlowCollector<List<FullScreenBlock>> {
    override suspend fun emit(value: List<FullScreenBlock>) = main.cacheStore.cacheAdsForMainAdsManager(value)
}

/**
 * DAT SDK callbacks: its configuration marks the module ready, its playing shows or hides the ad;
 * a configuration error counts as its block being over, so the pattern goes on.
 */
internal class DatListener(private val main: MainAdsManager) : DatAdsListener {
    override fun onConfigCompleted() {
        main.datModuleInitialized = true
    }

    override fun onConfigError(error: String) {
        AdsLogger.e(NskTag, "DAT config error: $error")
        main.datModuleInitialized = false
        playing(false)
    }

    override fun preRollBlockIsPlaying(isPlaying: Boolean) = playing(isPlaying)
    override fun midrollBlockIsPlaying(isPlaying: Boolean) = playing(isPlaying)
    override fun pauseRollBlockIsPlaying(isPlaying: Boolean) = playing(isPlaying)
    override fun onPauseRollBlockReadyToPlay() {}
    override fun datAdsIsPlaying(isPlaying: Boolean, adType: AdType) {}
    override fun datAdListEnded(adType: AdType) {}
    override fun datAdBlockFailure(adType: AdType) {}
    override fun onDatEvent(trackerEnum: TrackerEnum, value: String) {}

    private fun playing(isPlaying: Boolean) =
        main.onEventAdsPlaying(isPlaying, main.getBlockPalace(), PropertySlotEvent.DAT_SLOT)
}

internal class NskMonitor(private val main: MainAdsManager) : NskMonitoringListener {
    override fun onMonitoringEvent(event: String) {
        AdsLogger.d(NskTag, event)
    }
}

/**
 * NSK SDK callbacks: once its configuration answers, ready or not, the roll is opened (without
 * NSK the pattern goes on to its other steps).
 */
internal class NskAdsCallback(
    private val main: MainAdsManager,
    private val initRollLambda: (String) -> Unit
) : NskAdsListener {
    override fun onConfigCompleted() {
        main.nskModuleInitialized = true
        initRollLambda("config completed")
    }

    override fun onConfigError(error: String) {
        AdsLogger.e(NskTag, "NSK config error: $error")
        initRollLambda("config error")
    }

    override fun onAdsPlaying(isPlaying: Boolean) =
        main.onEventAdsPlaying(isPlaying, main.getBlockPalace(), PropertySlotEvent.NSK_SLOT)
}
