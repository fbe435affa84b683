package tv.alnera.lime_vast.okhttp

import android.content.Context
import android.webkit.WebSettings

/**
 * The WebView's user agent, so VAST requests look like the overlay page's own; the system's HTTP
 * agent where WebView is unavailable.
 */
class UserAgent {
    fun getUserAgent(context: Context): String? =
        try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            System.getProperty("http.agent")
        }
}
