/*
 * Internal contract for a panel that opens a roll event for a channel and closes each roll type
 * separately.
 */
package ru.alnera.ads.interfaces

import ru.alnera.ads.events.typeslot.TypeSlotEvent

internal interface AdPanel {
    fun openRollEvent(typeSlotEvent: TypeSlotEvent, channelId: Int, channelTz: Int, channelName: String)
    fun closePreRoll()
    fun closeMidRoll()
    fun closePostRoll()
    fun closeExitRoll()
    fun closePauseRoll()
}
