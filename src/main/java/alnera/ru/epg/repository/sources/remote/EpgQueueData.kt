/*
 * Pairs one channel's queue entry with the EPG duration that goes with it.
 */
package alnera.ru.epg.repository.sources.remote

import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.epg.repository.sources.EpgDuration

data class EpgQueueData(
    val queueChannelData: QueueChannelData,
    val epgDuration: EpgDuration
)
