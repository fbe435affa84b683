/*
 * Builds an EndAdManagerState with the given endToPlayAd flag, stamped with the current time.
 */
package ru.alnera.ads.slots.base.managerstate

class NextEndAdManagerState(private val endToPlayAd: Boolean) : Transition<EndAdManagerState> {
    override fun nextState(): EndAdManagerState =
        EndAdManagerState(endToPlayAd = endToPlayAd, stateTime = System.currentTimeMillis())
}
