/*
 * TVIS counterpart of DataSlot: channel id, name and tz only.
 */
package ru.alnera.ads.models.tvisData

import ru.alnera.ads.models.AbstractDataSlot

data class TvisSlotData(
    override val channelId: Int,
    val channelName: String,
    override val channelTz: Int
) : AbstractDataSlot()
