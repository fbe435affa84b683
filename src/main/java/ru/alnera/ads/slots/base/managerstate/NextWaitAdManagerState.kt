/*
 * Transition yielding a WaitAdManagerState stamped with the current wall-clock milliseconds.
 */
package ru.alnera.ads.slots.base.managerstate

class NextWaitAdManagerState : Transition<WaitAdManagerState> {
    override fun nextState(): WaitAdManagerState {
        return WaitAdManagerState(stateTime = System.currentTimeMillis())
    }
}
