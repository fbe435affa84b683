/*
 * A sealed hierarchy of six members: four data classes carry a flag, a slot type or a string, and
 * two objects are bare signals, so a when over the event can be exhaustive.
 */
package ru.alnera.ads.events

import ru.alnera.ads.events.typeslot.TypeSlotEvent

/**
 * Events the library sends to the app through StandaloneAd.eventSharedFlow.
 */
sealed class StandaloneEvent {
    data class MidRollHasEnable(val hasAdBlocks: Boolean) : StandaloneEvent()
    data class SlotHasOpened(val typeSlotEvent: TypeSlotEvent) : StandaloneEvent()
    data class SlotHasClosed(val typeSlotEvent: TypeSlotEvent) : StandaloneEvent()
    data class OnAdvertisingInstall(val advertising: String) : StandaloneEvent()
    object ShowVisibleControls : StandaloneEvent()
    object DisableAdsClick : StandaloneEvent()
}
