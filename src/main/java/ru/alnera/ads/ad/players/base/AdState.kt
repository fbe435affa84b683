/*
 * Caching and playing states of an ad player form a sealed tree, so a when over AdState can be
 * exhaustive. BaseAdPlayer.PlayerState holds the current state in a StateFlow, and the classes in
 * AdStateTransitions build each new one.
 */
package ru.alnera.ads.ad.players.base

import ru.alnera.ads.ad.enums.CacheErrors
import ru.alnera.ads.ad.enums.PlayErrors
import ru.alnera.ads.ad.events.PlayerEvent

/**
 * State of one ad player: first its caching, then its playing. States are compared by identity,
 * so each change is a new value; stateName tells the kinds apart.
 */
sealed class AdState(val stateName: String) {

    /**
     * Of the cache states, only Idle and Preparing record when they were built, as
     * System.currentTimeMillis epoch milliseconds taken at construction.
     */
    sealed class CacheState(stateName: String) : AdState(stateName) {
        class Idle(val stateTime: Long = System.currentTimeMillis()) : CacheState(CACHE_IDLE_NAME)
        class Preparing(val stateTime: Long = System.currentTimeMillis()) : CacheState(CACHE_PREPARING_NAME)
        class ReadyToPrepare : CacheState(CACHE_READY_NAME)
        class Done : CacheState(CACHE_DONE_NAME)
        class Error(val cause: CacheErrors, val message: String?, val adIndex: Int?) : CacheState(CACHE_ERROR_NAME)
    }

    sealed class PlayingState(stateName: String) : AdState(stateName) {
        class Idle(val stateTime: Long = System.currentTimeMillis()) : PlayingState(PLAYING_IDLE_NAME)
        class CallStartToPlaying : PlayingState(CALL_PLAYING_START_NAME)
        class StartPlaying : PlayingState(PLAYING_START_NAME)
        /**
         * Event wraps a PlayerEvent, so player events travel through the same state flow as the
         * lifecycle states.
         */
        class Event(val playerEvent: PlayerEvent) : PlayingState(PLAYING_EVENT_NAME)
        class Pause : PlayingState(PLAYING_PAUSE_NAME)
        class Resume : PlayingState(PLAYING_RESUME_NAME)
        class Done : PlayingState(PLAYING_DONE_NAME)
        class Error(val reason: PlayErrors, val message: String?, val adIndex: Int?) : PlayingState(PLAYING_ERROR_NAME)
    }

    /**
     * Only the name is printed, so an Error logs as PLAYING_ERROR_NAME or CACHE_ERROR_NAME without
     * its reason, message or index.
     */
    override fun toString(): String = stateName

    /**
     * Each name equals its constant's identifier, so the CACHE_ and PLAYING_ names never collide
     * across the two branches.
     */
    companion object {
        const val CACHE_IDLE_NAME = "CACHE_IDLE_NAME"
        const val CACHE_PREPARING_NAME = "CACHE_PREPARING_NAME"
        const val CACHE_READY_NAME = "CACHE_READY_NAME"
        const val CACHE_DONE_NAME = "CACHE_DONE_NAME"
        const val CACHE_ERROR_NAME = "CACHE_ERROR_NAME"
        const val PLAYING_IDLE_NAME = "PLAYING_IDLE_NAME"
        const val CALL_PLAYING_START_NAME = "CALL_PLAYING_START_NAME"
        const val PLAYING_START_NAME = "PLAYING_START_NAME"
        const val PLAYING_EVENT_NAME = "PLAYING_EVENT_NAME"
        const val PLAYING_PAUSE_NAME = "PLAYING_PAUSE_NAME"
        const val PLAYING_RESUME_NAME = "PLAYING_RESUME_NAME"
        const val PLAYING_DONE_NAME = "PLAYING_DONE_NAME"
        const val PLAYING_ERROR_NAME = "PLAYING_ERROR_NAME"
    }
}
