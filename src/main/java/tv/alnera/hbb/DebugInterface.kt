package tv.alnera.hbb

/**
 * Receives one line of debug output per event of the TVIS flow.
 */
interface DebugInterface {
    fun addRow(row: String)
}
