package ru.alnera.ads.slots.base.standalonestate

import ru.alnera.ads.events.typeslot.TypeSlotEvent

/**
 * What the app is told about ad playback: the slot kind comes with each state but the idle one.
 */
sealed class StandaloneState {
    object IdleState : StandaloneState()
    data class AdNotPlayingState(val typeSlotEvent: TypeSlotEvent) : StandaloneState()
    data class AdPlayingState(val typeSlotEvent: TypeSlotEvent) : StandaloneState()
    data class AdReadyToPlayState(val typeSlotEvent: TypeSlotEvent) : StandaloneState()
}
