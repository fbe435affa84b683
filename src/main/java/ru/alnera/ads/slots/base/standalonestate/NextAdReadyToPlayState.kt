/*
 * Builds an AdReadyToPlayState for the given slot, typed as the sealed StandaloneState.
 */
package ru.alnera.ads.slots.base.standalonestate

import ru.alnera.ads.events.typeslot.TypeSlotEvent

class NextAdReadyToPlayState(private val standaloneEvent: TypeSlotEvent) : Transition<StandaloneState> {
    override fun nextState(): StandaloneState = StandaloneState.AdReadyToPlayState(standaloneEvent)
}
