/*
 * Builds an AdPlayingState carrying the slot event passed to the constructor.
 */
package ru.alnera.ads.slots.base.standalonestate

import ru.alnera.ads.events.typeslot.TypeSlotEvent

class NextAdPLayState(private val standaloneEvent: TypeSlotEvent) : Transition<StandaloneState> {
    override fun nextState(): StandaloneState = StandaloneState.AdPlayingState(standaloneEvent)
}
