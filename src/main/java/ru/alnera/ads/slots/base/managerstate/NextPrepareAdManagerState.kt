/*
 * Builds a PrepareManagerState stamped with the current time on each call.
 */
package ru.alnera.ads.slots.base.managerstate

class NextPrepareAdManagerState : Transition<PrepareManagerState> {
    override fun nextState(): PrepareManagerState = PrepareManagerState(stateTime = System.currentTimeMillis())
}
