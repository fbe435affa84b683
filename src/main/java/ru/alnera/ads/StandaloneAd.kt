/*
 * Builds a RepositoryManager and a MainAdsManager from a StandaloneFactory, inflates the ad layout
 * and adds its video container to the host's ad container, then hands the manager's controls out
 * through thin delegating methods. In init, three coroutines on an IO scope relay the manager's
 * states and events into this object's own shared flows. Each advertising value that arrives is
 * stored in the companion, restarts the manager's data module and is sent on as an
 * OnAdvertisingInstall event. Most setters write to the global AdsTuning, AdsUrlTools or
 * SharedPref state rather than to this object. The host activity's lifecycle drives resume and
 * pause, and its destruction cancels the collectors.
 */
package ru.alnera.ads

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import alnera.ru.android_ads.R
import ru.alnera.ads.enums.Lmt
import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.interfaces.AdPanel
import ru.alnera.ads.models.Advertising
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.slots.MainAdsManager
import ru.alnera.ads.slots.base.standalonestate.StandaloneState
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.AdsUrlTools
import ru.alnera.ads.utils.AdvertisingTool
import ru.alnera.ads.utils.LangStat
import ru.alnera.ads.utils.SharedPref

class StandaloneAd(standaloneFactory: StandaloneFactory) : AdPanel {

    /**
     * May be null. Then no layout is inflated, subscription and quality are not saved,
     * openRollEvent does nothing and no lifecycle observer is added, so pause() and resume() must
     * be called by hand.
     */
    private val appCompatActivity: AppCompatActivity? = standaloneFactory.appCompatActivity
    internal val repositoryManager: RepositoryManager = RepositoryManager(
        appCompatActivity,
        standaloneFactory.headers,
        standaloneFactory.userTimeZone,
        standaloneFactory.mainDomain,
        standaloneFactory.region,
        standaloneFactory.installTs,
        standaloneFactory.vitrinaEnabled,
        standaloneFactory.activateStatus,
        standaloneFactory.timeDiffFlow
    )
    private val placeAdContainer: ViewGroup = standaloneFactory.adContainer
    internal val _eventSharedFlow = MutableSharedFlow<StandaloneEvent>()
    /**
     * A read-only view of _eventSharedFlow. With replay 0, a collector only sees events emitted
     * after it attaches.
     */
    val eventSharedFlow: SharedFlow<StandaloneEvent>
        get() = _eventSharedFlow.asSharedFlow()

    /**
     * Inflated with a null parent. Only the view with id video_ad_container is kept, and init
     * hands it to placeAdContainer and to the manager.
     */
    private val rootAdContainer: View? =
        appCompatActivity?.layoutInflater?.inflate(R.layout.ads_containers, null)
    private val videoAdContainer: RelativeLayout? = rootAdContainer?.findViewById(R.id.video_ad_container)
    internal val _standaloneStateFlow = MutableSharedFlow<StandaloneState>()
    /**
     * Works like eventSharedFlow: states emitted before a collector attaches are not delivered.
     */
    val standaloneStateFlow: SharedFlow<StandaloneState>
        get() = _standaloneStateFlow.asSharedFlow()

    private val advertisingTool: AdvertisingTool = AdvertisingTool()

    /**
     * Read once at construction, so advertisingFlow returns this same flow on every access.
     */
    private val _advertisingFlow = advertisingTool.getAdvertisingFlow()
    fun isMidrollPlaying(): Boolean {
        return mainAdsManager.isMidrollPlaying()
    }

    val advertisingFlow: SharedFlow<Advertising>
        get() = _advertisingFlow

    companion object {
        /**
         * Shared by every StandaloneAd instance. The collector in init overwrites it with each
         * value from advertisingFlow, so any read before the first value gets this initial value.
         */
        var advertising: Advertising = Advertising("00000000-0000-0000-0000-000000000000", Lmt.RANDOM)
    }

    internal val mainAdsManager: MainAdsManager

    /**
     * The SupervisorJob keeps one failing collector from cancelling the others. The scope is
     * cancelled on ON_DESTROY and is never recreated, so the relays stop for good.
     */
    private val collectorScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        AdsTuning.setActivateStatus(standaloneFactory.activateStatus)

        // The session is generated here, before installAdvertising is called at the end of init.
        advertisingTool.generateSession()
        placeAdContainer.addView(videoAdContainer)

        val manager = MainAdsManager(
            appCompatActivity,
            repositoryManager,
            standaloneFactory.language,
            standaloneFactory.appName,
            videoAdContainer,
            placeAdContainer,
            standaloneFactory.adsLabel,
            standaloneFactory.adsButton,
            standaloneFactory.showDisableAdsButton
        )

        // With the default MutableSharedFlow settings, emit waits until every current subscriber
        // has taken the state. If nobody is collecting, the state is dropped.
        collectorScope.launch {
            manager.standaloneStateFlow.collect {
                AdsLogger.e("ads_standalone_main_log", "$it")

                _standaloneStateFlow.emit(it)
            }
        }

        // Runs once for every value, not only the first, so initDatModule and the
        // OnAdvertisingInstall event repeat each time the advertising value changes.
        collectorScope.launch {
            advertisingFlow.collect {
                advertising = it
                AdsLogger.e("ads_avertising", "${it.advertising} LMT: ${it.lmt}")

                manager.initDatModule()
                manager.emitStandaloneEvent(StandaloneEvent.OnAdvertisingInstall(it.advertising))
            }
        }

        // mainAdsManager is a val that init must assign, so the first two coroutines capture the
        // local manager. The third is launched after this line and can use the property.
        mainAdsManager = manager

        collectorScope.launch {
            mainAdsManager.eventSharedFlow.collect {
                _eventSharedFlow.emit(it)
            }
        }

        observeLifecycle()

        advertisingTool.installAdvertising(appCompatActivity)
    }

    /**
     * The flag is saved only when an activity exists. True closes all five roll types and hides
     * the banners. False only saves the flag and reopens nothing.
     */
    fun setSubscription(isSubscription: Boolean) {
        if (appCompatActivity != null) {
            SharedPref.saveSubscription(appCompatActivity, isSubscription)
        }

        if (isSubscription) {
            closePostRoll()
            closeMidRoll()
            closePreRoll()
            closePauseRoll()
            closeExitRoll()
            setVisibleBanners(View.GONE)
        }
    }

    fun setLastQuality(quality: String) {
        if (appCompatActivity != null) {
            SharedPref.saveLastQuality(appCompatActivity, quality)
        }
    }

    fun setAdCategoryCode(adCategoryCode: String) {
        AdsUrlTools.setAdCategoryCode(adCategoryCode)
    }

    fun setTvMode(isTvMode: Boolean) {
        AdsTuning.setTvMode(isTvMode)
    }

    fun setIsPremiumEnabled(isPremiumEnabled: Boolean) {
        AdsTuning.setPremiumEnabled(isPremiumEnabled)
    }

    fun setLangStat(language: LangStat) {
        AdsTuning.setLanguage(language)
    }

    fun setMuteMode(isMuteMode: Boolean) {
        AdsTuning.setMuteMode(isMuteMode)
    }

    /**
     * setAutoPaused can change the isMuteVitrina result, so the value is read before and after.
     * Ads are refreshed with a null region only when it flipped: false to true triggers one
     * forceUpdateAds(null), and repeating the same call triggers none.
     */
    fun setAutoPaused(isPaused: Boolean) {
        val oldMuteVitrina = AdsTuning.isMuteVitrina()
        AdsTuning.setAutoPaused(isPaused)
        if (oldMuteVitrina != AdsTuning.isMuteVitrina()) {
            repositoryManager.forceUpdateAds(null)
        }
    }

    /**
     * Unlike setAutoPaused, this changes the flag without forcing an ads refresh.
     */
    fun setMuteVitrina(isMuteVitrina: Boolean) {
        AdsTuning.setMuteVitrina(isMuteVitrina)
    }

    fun setMuteNskDat(isMuteNsk: Boolean) {
        AdsTuning.setMuteNsk(isMuteNsk)
    }

    fun setPlayerFts(playerFts: Long) {
        AdsTuning.setPlayerFts(playerFts)
    }

    fun setTimeDiff(timeDiff: Long) {
        AdsTuning.setTimeDiff(timeDiff)
    }

    fun initBannersLogic(viewGroup: ViewGroup) {
        mainAdsManager.initBannersLogic(viewGroup)
    }

    fun showBanners(orientation: Int) {
        mainAdsManager.showBanners(orientation)
    }

    fun setVisibleBanners(visibility: Int) {
        mainAdsManager.setVisibleBanners(visibility)
    }

    private fun observeLifecycle() {
        // ON_RESUME and ON_PAUSE drive the ads, and ON_DESTROY stops the collectors. The public
        // pause() and resume() do the same
        // work when called by hand.
        appCompatActivity?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                }

                Lifecycle.Event.ON_START -> {
                }

                Lifecycle.Event.ON_RESUME -> {
                    mainAdsManager.resume()
                }

                Lifecycle.Event.ON_PAUSE -> {
                    mainAdsManager.pause()
                }

                Lifecycle.Event.ON_STOP -> {
                }

                Lifecycle.Event.ON_DESTROY -> {
                    // Cancelling the scope stops all three relays started in init, so later states
                    // and events from the manager no longer reach this object's flows.
                    collectorScope.cancel()
                }

                Lifecycle.Event.ON_ANY -> {
                }
            }
        })
    }

    fun pause() {
        mainAdsManager.pause()
    }

    fun resume() {
        mainAdsManager.resume()
    }

    fun setManifest(manifest: Any?, playerPosition: Long) {
        mainAdsManager.setManifest(manifest, playerPosition)
    }

    fun forceUpdateAds(region: Int?) {
        mainAdsManager.forceUpdateAds(region)
    }

    fun onVitrinaEpgChange(channelId: Int, epgId: Long) {
        repositoryManager.onVitrinaEpgChange(channelId, epgId)
    }

    /**
     * The vitrina check runs on IO, and its result goes to openRollEventMain on the main thread
     * with channelName placed before channelTz. Each call makes a new scope that collectorScope
     * does not own, so ON_DESTROY does not cancel it.
     */
    override fun openRollEvent(
        typeSlotEvent: TypeSlotEvent,
        channelId: Int,
        channelTz: Int,
        channelName: String
    ) {
        if (appCompatActivity != null) {
            CoroutineScope(Dispatchers.IO).launch {
                val isNeedSendVitrina = mainAdsManager.isNeedSendVitrinaOnChannel(channelId)

                withContext(Dispatchers.Main) {
                    openRollEventMain(
                        typeSlotEvent,
                        isNeedSendVitrina,
                        channelId,
                        channelName,
                        channelTz
                    )
                }

            }
        }
    }

    /**
     * Unlike the other close methods, this first resets the manager's currentDataSlot to an idle
     * DataSlot and then closes the slot.
     */
    override fun closeMidRoll() {
        mainAdsManager.currentDataSlot = DataSlot(propertySlotEvent = PropertySlotEvent.IDLE_SLOT)
        mainAdsManager.closeSlot(TypeSlotEvent.MidRoll(PropertySlotEvent.IDLE_SLOT))
    }

    /**
     * Passes the call straight to the manager with no activity check, unlike openRollEvent.
     */
    fun tryToOpenMidrolls(
        isKids: Boolean,
        channelId: Int,
        channelTz: Int,
        channelName: String
    ) {
        mainAdsManager.tryToOpenMidrolls(
            isKids,
            channelId,
            channelTz,
            channelName
        )
    }

    /**
     * Each close method sends its roll type wrapped with IDLE_SLOT to the manager's closeSlot.
     */
    override fun closePreRoll() {
        mainAdsManager.closeSlot(TypeSlotEvent.PreRoll(PropertySlotEvent.IDLE_SLOT))
    }

    override fun closePostRoll() {
        mainAdsManager.closeSlot(TypeSlotEvent.PostRoll(PropertySlotEvent.IDLE_SLOT))
    }

    override fun closeExitRoll() {
        mainAdsManager.closeSlot(TypeSlotEvent.ExitRoll(PropertySlotEvent.IDLE_SLOT))
    }

    override fun closePauseRoll() {
        mainAdsManager.closeSlot(TypeSlotEvent.PauseRoll(PropertySlotEvent.IDLE_SLOT))
    }
}
