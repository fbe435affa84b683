/*
 * Two player kinds, WebView and ExoPlayer, with lowercase value strings.
 */
package tv.alnera.limemetrica.base

enum class PlayerType(val value: String) {
    WebView("webview"),
    ExoPlayer("exoplayer")
}
