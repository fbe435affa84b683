/*
 * Builds one StandaloneAd through StandaloneFactory and forwards its state and event flows to
 * every registered StandaloneAdInterface, while also owning an optional TvisManager for
 * interactive overlays. initialize must run first: it creates a hidden full-screen container,
 * builds the ad object and launches collectors on the activity's lifecycleScope. Several later
 * calls return early until then, and the rest touch lateinit fields directly. setAdContainerParent
 * moves the container into a view and keeps that view's visibility in step with it. The
 * subscription flag is shared by the ad object, initTvis and runTvis.
 */
package tv.alnera.stb.ads

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import alnera.ru.common.usecases.epg.CurrentVitrinaEpgIdUseCase
import ru.alnera.ads.StandaloneAd
import ru.alnera.ads.StandaloneFactory
import ru.alnera.ads.TvisListener
import ru.alnera.ads.TvisManager
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.tvisData.TvisSlotData
import ru.alnera.ads.slots.base.standalonestate.StandaloneState
import tv.alnera.hbb.FtsHelper
import tv.alnera.stb.Data.Channel
import tv.alnera.stb.R
import tv.alnera.stb.ads.tvis.TvisEnabledChannel
import tv.alnera.stb.utils.Logger
import javax.inject.Inject

/**
 * userTz is read only inside initialize, so a value set through updateUserTz afterwards reaches no
 * ad object built in this class.
 */
class AdsManager @Inject constructor(
    val adsLabel: String,
    val adsButton: String,
    val language: String,
    var userTz: Int,
    val isTvMode: Boolean,
    var hasSubscriptions: Boolean,
    val xLhdAgent: String,
    val userAgent: String,
    val currentVitrinaEpgIdUseCase: CurrentVitrinaEpgIdUseCase,
) {
    /**
     * Assigned only in initialize; isAutoPaused, resumeAd, pauseAd, forceUpdateAds, setMuteMod,
     * setHaveSubscriptions and initTvis read it without a guard and throw
     * UninitializedPropertyAccessException if called earlier.
     */
    private lateinit var standaloneAd: StandaloneAd
    /**
     * Stays null until initTvis's collector receives its first advertising emission.
     */
    private var tvisManager: TvisManager? = null

    private lateinit var standaloneState: SharedFlow<StandaloneState>
    private lateinit var standaloneAdContainer: FrameLayout
    /**
     * Kept so the previous layout listener can be removed when the container moves to another
     * parent.
     */
    private lateinit var uiListener: ViewTreeObserver.OnGlobalLayoutListener
    private var adContainerParent: ViewGroup? = null
    /**
     * Set at the start of initialize and cleared by release; release cancels only stateJob, so the
     * event collector keeps running until the activity's lifecycle ends.
     */
    private var isInitialized = false
    private lateinit var activity: AppCompatActivity
    private var pauseRollData: PauseRollData? = null
    private var isMidRollPlaying = false
    /**
     * Listeners in registration order without duplicates; every state and event is delivered to
     * them in that order.
     */
    private val adInterfaces = arrayListOf<StandaloneAdInterface>()
    private var stateJob: Job? = null

    fun release() {
        stateJob?.cancel()
        isInitialized = false
    }

    fun isInitialized() = isInitialized

    fun initialize(
        appCompatActivity: AppCompatActivity,
        isMuted: Boolean,
        installTs: () -> Long,
        vitrinaEnabled: Boolean,
        activateStatus: () -> Boolean,
        timeDiffFlow: Flow<Long>
    ) {
        // Prevents a second container, ad object and duplicate collectors when initialize is
        // called again before release.
        if (isInitialized) {
            return
        }
        isInitialized = true
        this.activity = appCompatActivity

        // Must follow the activity assignment, because createAdContainer reads activity.
        createAdContainer()

        // The ad server comes from the "stb.server" system property, with a fixed default when it
        // is unset.
        val factory = StandaloneFactory(
            appCompatActivity,
            standaloneAdContainer,
            mapOf(
                "X-LHD-Agent" to xLhdAgent,
                "User-Agent" to userAgent
            ),
            adsLabel,
            adsButton,
            System.getProperty("stb.server", "ads.example"),
            installTs,
            isMuted,
            vitrinaEnabled,
            activateStatus,
            timeDiffFlow
        ).apply {
            setShowDisableAdsButton(false)
            setLanguage(language)
            setUserTz(userTz)
        }

        // Subscription, TV and mute settings are applied to the built ad object before any flow is
        // collected.
        standaloneAd = factory.build().apply {
            setSubscription(hasSubscriptions)
            setTvMode(isTvMode)
            setMuteMode(isMuted)
        }

        standaloneState = standaloneAd.standaloneStateFlow

        // Ad state is collected on the activity's lifecycleScope and cancelled by release. Events below use
        // lifecycleScope and stop when the activity is destroyed.
        stateJob = appCompatActivity.lifecycleScope.launch {
            standaloneState.collect { state ->
                when (state) {
                    is StandaloneState.AdNotPlayingState -> {
                        // Each listener is told that ads stopped, along with whether the finished
                        // slot was a mid-roll.
                        adInterfaces.forEach {
                            isMidRollPlaying = false
                            it.isPlayingAds(
                                isPlayingAds = false,
                                isMidRoll = state.typeSlotEvent is TypeSlotEvent.MidRoll
                            )
                        }
                    }

                    is StandaloneState.AdPlayingState -> {
                        adInterfaces.forEach {
                            isMidRollPlaying = state.typeSlotEvent is TypeSlotEvent.MidRoll
                            it.isPlayingAds(
                                isPlayingAds = true,
                                isMidRoll = state.typeSlotEvent is TypeSlotEvent.MidRoll
                            )
                        }
                    }

                    is StandaloneState.AdReadyToPlayState -> {
                        // Only listeners are notified; playback start is left to them.
                        adInterfaces.forEach {
                            it.adReadyToPlay()
                        }
                    }

                    is StandaloneState.IdleState -> Unit
                }
            }
        }

        // This job is not stored, so release cannot cancel it; every event is passed to each
        // listener in turn.
        appCompatActivity.lifecycleScope.launch {
            standaloneAd.eventSharedFlow.collect {
                adInterfaces.forEach { listener ->
                    listener.onStandaloneEvent(it)
                }
            }
        }

        // Only listeners added before initialize hear this; ones added later miss it.
        adInterfaces.forEach {
            it.onAdsInitialized()
        }
    }

    fun initTvis(
        appCompatActivity: AppCompatActivity,
        isMuted: Boolean
    ) {
        // The manager is created only when unmuted, unsubscribed and not yet built. Each emission
        // of the advertising flow disposes the previous one and replaces it, on the main thread.
        if (!isMuted && !hasSubscriptions && tvisManager == null) {
            appCompatActivity.lifecycleScope.launch {
                standaloneAd.advertisingFlow
                    .collect {
                        tvisManager?.dispose()
                        tvisManager = TvisManager(
                            appCompatActivity,
                            it.advertising,
                            standaloneAd
                        )
                    }
            }
        }
    }

    fun runTvis(
        tvisListener: TvisListener,
        tvisContainer: FrameLayout,
        tvisSlotData: TvisSlotData,
        fragmentManager: FragmentManager,
        pageUrl: String,
        ftsHelper: FtsHelper
    ) {
        if (hasSubscriptions) return
        try {
            // activity is lateinit, so calling this before initialize throws, and the catch below
            // absorbs it; a null tvisManager starts nothing.
            if (TvisEnabledChannel.contains(activity, tvisSlotData.channelId))
                tvisManager?.start(
                    tvisListener,
                    tvisContainer,
                    tvisSlotData,
                    fragmentManager,
                    pageUrl,
                    ftsHelper
                )
        } catch (e: Exception) {
            // TVIS failures must not affect playback
        }
    }

    /**
     * The reference is kept after dispose, so a later initTvis sees a non-null manager and
     * launches no new collector.
     */
    fun disposeTvis() {
        tvisManager?.dispose()
    }

    fun isTvisShowing() = tvisManager?.isShowing ?: false

    fun isTvisExpanded() = tvisManager?.isExpanded ?: false

    fun isAutoPaused(isPaused: Boolean) {
        standaloneAd.setAutoPaused(isPaused)
    }

    fun resumeAd() {
        standaloneAd.resume()
    }

    fun pauseAd() {
        standaloneAd.pause()
    }

    /**
     * Adding the same listener twice has no effect, so it is never notified twice.
     */
    fun addAdInterface(standaloneAdInterface: StandaloneAdInterface) {
        if (!adInterfaces.contains(standaloneAdInterface)) {
            adInterfaces.add(standaloneAdInterface)
        }
    }

    fun removeAdInterface(standaloneAdInterface: StandaloneAdInterface) {
        if (adInterfaces.contains(standaloneAdInterface)) {
            adInterfaces.remove(standaloneAdInterface)
        }
    }

    /**
     * Closes all five roll kinds in a fixed order: pre, mid, post, exit, pause.
     */
    fun closeAds() {
        if (!isInitialized) return

        standaloneAd.closePreRoll()
        standaloneAd.closeMidRoll()
        standaloneAd.closePostRoll()
        standaloneAd.closeExitRoll()
        standaloneAd.closePauseRoll()
    }

    fun closeMidRoll() {
        if (!isInitialized) return

        standaloneAd.closeMidRoll()
    }


    /**
     * A null epgId sends nothing; Long.toInt keeps only the low 32 bits, so 4294967297 becomes 1.
     */
    fun setCurrentEpgId(channelId: Long, epgId: Long?) {
        if (!isInitialized) return

        epgId?.let {
            standaloneAd.onVitrinaEpgChange(
                channelId.toInt(), it
            )
        }
    }

    fun updateUserTz(userTz: Int) {
        this.userTz = userTz
    }

    /**
     * Posts to the main looper and updates only the ad object, not hasSubscriptions, so runTvis
     * and initTvis still see the old flag.
     */
    fun setSubscription(isSubscription: Boolean) {
        if (!isInitialized) return

        Handler(Looper.getMainLooper()).post {
            standaloneAd.setSubscription(isSubscription)
        }
    }

    /**
     * Unlike setSubscription, this updates the field checked by runTvis and initTvis and calls the
     * ad object on the current thread.
     */
    fun setHaveSubscriptions(value: Boolean) {
        this.hasSubscriptions = value

        standaloneAd.setSubscription(value)

        // Logs the caller's stack trace to trace where the subscription state changes
        Logger.v("lhd_subscriptions", IllegalAccessException("set haveSubscriptions $value").stackTraceToString())
    }

    /**
     * Requires initialize first, since the container is lateinit; the new listener copies the
     * container's visibility to the parent on every layout pass.
     */
    fun setAdContainerParent(parent: ViewGroup) {
        if (::uiListener.isInitialized) {
            standaloneAdContainer.viewTreeObserver.removeOnGlobalLayoutListener(uiListener)
        }
        uiListener = ViewTreeObserver.OnGlobalLayoutListener {
            if (parent.visibility != standaloneAdContainer.visibility) {
                parent.visibility = standaloneAdContainer.visibility
            }
        }
        standaloneAdContainer.viewTreeObserver.addOnGlobalLayoutListener(uiListener)
        // Detaching from the old parent first is required, because addView throws
        // IllegalStateException for a view that already has a parent.
        this.adContainerParent?.removeView(standaloneAdContainer)
        parent.addView(standaloneAdContainer)
        this.adContainerParent = parent
    }

    fun setAdCategoryCode(code: String?) {
        if (!isInitialized) return

        code?.let {
            standaloneAd.setAdCategoryCode(code)
        }
    }

    fun setPauseRollData(pauseRollData: PauseRollData) {
        this.pauseRollData = pauseRollData
    }

    /**
     * Returns false when no pause-roll data has been set.
     */
    fun checkIfPauseRollAvailable(): Boolean {
        return pauseRollData?.checkPauseRollAvailable() ?: false
    }

    /**
     * A null channel opens nothing; the channel's name_ru and timeZone travel with the event.
     */
    fun openRoll(event: TypeSlotEvent, channelData: Channel?) {
        if (!isInitialized) return

        channelData?.let { data ->
            val channelName = data.name_ru
            val channelTimeZone = data.timeZone
            standaloneAd.openRollEvent(
                event,
                getIdFromChannelData(data),
                channelTimeZone,
                channelName
            )
        }
    }

    fun provideManifest(manifest: Any?, position: Long) {
        if (!isInitialized) return

        standaloneAd.setManifest(manifest, position)
    }

    fun forceUpdateAds(region: Int?) {
        standaloneAd.forceUpdateAds(region)
    }

    fun setMuteMod(isMuteMode: Boolean) {
        standaloneAd.setMuteMode(isMuteMode)
    }

    /**
     * Starts GONE with a black background filling its parent; through the layout listener the
     * parent also becomes hidden.
     */
    private fun createAdContainer() {
        standaloneAdContainer = FrameLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(
                ContextCompat.getColor(activity, R.color.black)
            )
            visibility = View.GONE
        }
    }

    /**
     * Any exception while converting the channel id yields 0 instead of being passed to the
     * caller.
     */
    private fun getIdFromChannelData(channelData: Channel): Int {
        var id = 0
        try {
            id = channelData.id.toInt()
        } catch (e: Exception) {
        }
        return id
    }
}
