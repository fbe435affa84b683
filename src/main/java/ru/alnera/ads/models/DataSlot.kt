package ru.alnera.ads.models

import ru.alnera.ads.events.typeslot.PropertySlotEvent

/**
 * The channel and kind of the slot being opened; compared as a data class to detect a change.
 */
data class DataSlot(
    val propertySlotEvent: PropertySlotEvent,
    override val channelId: Int = 0,
    override val channelTz: Int = 0,
    val channelName: String = "",
    val isSendToMonitoring: Boolean = false
) : AbstractDataSlot()
