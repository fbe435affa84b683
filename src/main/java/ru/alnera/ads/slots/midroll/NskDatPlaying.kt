package ru.alnera.ads.slots.midroll

/**
 * The NSK or DAT SDK as the roll managers see it.
 */
interface NskDatPlaying {
    fun canPlayPreRolls(): Boolean
    fun needCloseSdk()
}
