package ru.alnera.ads

import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.DataSlot

/**
 * Opens the roll for the channel on the main thread; the slot's data names the channel and
 * whether its statistics go to the vitrina monitoring.
 */
internal fun StandaloneAd.openRollEventMain(
    typeSlotEvent: TypeSlotEvent,
    isNeedSendVitrina: Boolean,
    channelId: Int,
    channelName: String,
    channelTz: Int
) {
    mainAdsManager.openSlot(
        typeSlotEvent,
        DataSlot(typeSlotEvent.propertySlotEvent, channelId, channelTz, channelName, isNeedSendVitrina)
    )
}
