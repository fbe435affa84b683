/*
 * The two connectivity states reported to an InternetRestoreCallback.
 */
package tv.alnera.stb.utils.internet_restoraion

enum class InternetState {
    CONNECTED,
    DISCONNECTED;
}
