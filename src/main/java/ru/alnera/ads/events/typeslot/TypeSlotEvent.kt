/*
 * Sealed set of ad slot events, one per roll type, each carrying its PropertySlotEvent; only
 * PreRoll also carries an optional callback.
 */
package ru.alnera.ads.events.typeslot

sealed interface TypeSlotEvent {
    val propertySlotEvent: PropertySlotEvent

    /**
     * The allowedToStartStream callback defaults to null, so a pre-roll event may carry no
     * callback at all.
     */
    data class PreRoll(
        override val propertySlotEvent: PropertySlotEvent,
        val allowedToStartStream: (() -> Unit)? = null,
    ) : TypeSlotEvent

    data class MidRoll(override val propertySlotEvent: PropertySlotEvent) : TypeSlotEvent

    data class PostRoll(override val propertySlotEvent: PropertySlotEvent) : TypeSlotEvent

    data class PauseRoll(override val propertySlotEvent: PropertySlotEvent) : TypeSlotEvent

    data class ExitRoll(override val propertySlotEvent: PropertySlotEvent) : TypeSlotEvent
}
