package ru.alnera.ads

/**
 * What the player screen hears of the TVIS overlay.
 */
interface TvisListener {
    fun onShow()
    fun onClose()
    fun onExpanded()
    fun onError()
}
