/*
 * Base for ad players: it holds the block, slot and index and keeps the current AdState in
 * PlayerState. skipAd and onClickDisableAds move the state to PlayingState.Done, and destroyAd
 * detaches the view. Subclasses supply the container, the remaining time and skip emulation, and
 * they act on setActionPlayer.
 */
package ru.alnera.ads.ad.players.base

import android.view.ViewGroup
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.alnera.ads.ad.loaders.base.PlayerAction
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.slots.base.managerstate.Transition
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.vitrina.VitrinaParamsData

/**
 * One loaded ad. Its state flow is what RecordAdPlayer and the roll managers follow; the actions
 * come from setActionPlayer.
 */
abstract class BaseAdPlayer(
    val fullScreenBlock: FullScreenBlock,
    var dataSlot: DataSlot,
    val adIndex: Int,
    val isVitrina: Boolean
) {

    class PlayerState {
        /**
         * The state starts at CacheState.Idle; StateFlow keeps the latest value, so a late
         * collector sees the current state first.
         */
        private val _currentState = MutableStateFlow<AdState>(AdState.CacheState.Idle())
        val currentState: StateFlow<AdState> = _currentState

        fun transition(transition: Transition<AdState>) {
            _currentState.value = transition.nextState()
        }
    }

    val playerState = PlayerState()
    /**
     * Set on each setActionPlayer call and read by the skip reports; a skip before any action
     * reports a null palace.
     */
    var blockPalace: BlockPalace? = null
    var isDestroyed = false
        private set
    var isSkipped = false
        private set
    var isStartPrepare = false
    var isCallToStart = false
    val sort: Int get() = fullScreenBlock.sort

    abstract fun getBaseAdContainer(): BaseAdContainer?

    abstract suspend fun getRemainDuration(): Long?

    abstract fun emulateSkip(timeLimit: Long?)

    fun changeStatus(transition: Transition<AdState>) {
        playerState.transition(transition)
    }

    open fun setActionPlayer(playerAction: PlayerAction, blockPalace: BlockPalace, isBackCall: Boolean = false) {
        this.blockPalace = blockPalace
    }

    /**
     * Reports a skip (a back press on a started ad reports it as such) and ends the playing.
     */
    fun skipAd(isBackCall: Boolean = false, vitrinaParamsData: VitrinaParamsData, timeLimit: Long? = null) {
        // The flag makes the skip report and the move to Done happen once; later calls do nothing.
        if (isSkipped) return
        isSkipped = true
        if (isBackCall) {
            AdsReporter.reportSkippBack(fullScreenBlock, blockPalace, isVitrina, dataSlot, vitrinaParamsData)
        } else {
            AdsReporter.reportSkipp(fullScreenBlock, blockPalace, isVitrina, dataSlot, vitrinaParamsData = vitrinaParamsData, timeLimit = timeLimit)
        }
        changeStatus(NextPlayingDone())
    }

    /**
     * Takes the ad view off the screen; a destroyed player takes no more actions.
     */
    open fun destroyAd(isBackCall: Boolean, vitrinaParamsData: VitrinaParamsData) {
        if (isDestroyed) return
        // Any PlayingState counts, Idle, Done and Error included; in a cache state nothing has
        // played, so no skip is reported.
        if (isBackCall && playerState.currentState.value is AdState.PlayingState) {
            skipAd(true, vitrinaParamsData)
        }
        release()
    }

    /**
     * This overload releases without the destroyed check and without any skip report.
     */
    open fun destroyAd(isBackCall: Boolean) = release()

    private fun release() {
        isDestroyed = true
        // Detaches adView from its parent when that parent is a ViewGroup; with no container or no
        // parent, only the flag changes.
        getBaseAdContainer()?.adView?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    /**
     * Moves to Done without a skip report and without setting isSkipped, so a later skipAd still
     * reports.
     */
    fun onClickDisableAds() {
        changeStatus(NextPlayingDone())
    }
}
