/*
 * Transition yielding a PlayState stamped with the current wall-clock milliseconds.
 */
package ru.alnera.ads.slots.base.managerstate

class NextPlayAdManagerState : Transition<PlayState> {
    override fun nextState(): PlayState {
        return PlayState(stateTime = System.currentTimeMillis())
    }
}
