/*
 * There is one Transition per target state. BaseAdPlayer.changeStatus hands a transition to
 * PlayerState, which stores whatever nextState returns. Each call builds a new state object, so
 * reusing one transition instance still yields a distinct value each time.
 */
package ru.alnera.ads.ad.players.base

import ru.alnera.ads.ad.enums.CacheErrors
import ru.alnera.ads.ad.enums.PlayErrors
import ru.alnera.ads.ad.events.PlayerEvent
import ru.alnera.ads.slots.base.managerstate.Transition

class NextReadyToPreparePlayerState : Transition<AdState> {
    override fun nextState(): AdState = AdState.CacheState.ReadyToPrepare()
}

class NextChachePreparing : Transition<AdState> {
    override fun nextState(): AdState = AdState.CacheState.Preparing()
}

class NextCacheDone : Transition<AdState> {
    override fun nextState(): AdState = AdState.CacheState.Done()
}

class NextCacheError(
    private val cause: CacheErrors,
    private val message: String?,
    private val adIndex: Int?
) : Transition<AdState> {
    /**
     * The error data is fixed when the transition is built, so the same instance repeats the same
     * cause, message and adIndex.
     */
    override fun nextState(): AdState = AdState.CacheState.Error(cause, message, adIndex)
}

class NextCallStartPlayingState : Transition<AdState> {
    override fun nextState(): AdState = AdState.PlayingState.CallStartToPlaying()
}

class NextStartPlayingState : Transition<AdState> {
    override fun nextState(): AdState = AdState.PlayingState.StartPlaying()
}

/**
 * Each instance holds one event; a different event needs a new transition.
 */
class NextPlayerEvent(private val playerEvent: PlayerEvent) : Transition<AdState> {
    override fun nextState(): AdState = AdState.PlayingState.Event(playerEvent)
}

class NextPlayingPause : Transition<AdState> {
    override fun nextState(): AdState = AdState.PlayingState.Pause()
}

class NextResumeAfterPause : Transition<AdState> {
    override fun nextState(): AdState = AdState.PlayingState.Resume()
}

class NextPlayingDone : Transition<AdState> {
    override fun nextState(): AdState = AdState.PlayingState.Done()
}

class NextPlayingError(
    private val reason: PlayErrors,
    private val cause: String?,
    private val adIndex: Int?
) : Transition<AdState> {
    /**
     * The constructor's cause string becomes the state's message field.
     */
    override fun nextState(): AdState = AdState.PlayingState.Error(reason, cause, adIndex)
}
