/*
 * Builds a ReadyPlayState stamped with the current time on each call.
 */
package ru.alnera.ads.slots.base.managerstate

class NextReadyAdManagerState : Transition<ReadyPlayState> {
    override fun nextState(): ReadyPlayState = ReadyPlayState(stateTime = System.currentTimeMillis())
}
