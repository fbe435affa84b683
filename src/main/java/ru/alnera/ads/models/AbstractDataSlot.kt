package ru.alnera.ads.models

/**
 * A channel an ad slot or a TVIS slot is opened for.
 */
abstract class AbstractDataSlot {
    abstract val channelId: Int
    abstract val channelTz: Int
}
