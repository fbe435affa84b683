package ru.alnera.ads.utils

import ru.alnera.ads.models.DataSlot

object AdsDataTools {
    fun getChannelTz(dataSlot: DataSlot): String = "${dataSlot.channelId} (tz ${dataSlot.channelTz})"
}
