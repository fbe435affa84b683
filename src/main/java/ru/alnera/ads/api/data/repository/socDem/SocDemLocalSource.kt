package ru.alnera.ads.api.data.repository.socDem

import ru.alnera.ads.api.data.database.AdsDatabase
import ru.alnera.ads.api.data.models.SocDem

/**
 * The latest soc-dem answer per channel, kept for the running process.
 */
class SocDemLocalSource(private val storage: AdsDatabase) {
    private val socDem = HashMap<Int, SocDem>()

    fun save(value: SocDem) = synchronized(socDem) { socDem[value.channelId] = value }

    fun get(channelId: Int): SocDem? = synchronized(socDem) { socDem[channelId] }

    fun clear() = synchronized(socDem) { socDem.clear() }
}
