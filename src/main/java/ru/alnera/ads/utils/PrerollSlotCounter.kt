package ru.alnera.ads.utils

/**
 * Marks a preroll without a length limit.
 */
const val MAX_PREROLL_LENGTH_NO_LIMIT = -1L

/**
 * Counts the preroll slots opened in this process; slot numbers start at 1.
 */
object PrerollSlotCounter {

    private var slotNumber = 0

    fun incrementPrerollSlotCounter() {
        slotNumber++
    }

    fun getCurrentSlotNumber(): Int = slotNumber

    fun isAllowedToShowAdsInThisSlot(slotNumberToStart: Int): Boolean = slotNumber >= slotNumberToStart
}
