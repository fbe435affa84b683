/*
 * Contract for receiving connectivity changes as an InternetState value.
 */
package tv.alnera.stb.utils.internet_restoraion

interface InternetRestoreCallback {
    fun callback(state: InternetState)
}
