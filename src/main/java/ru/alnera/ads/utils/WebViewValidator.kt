/*
 * Checks once whether the system WebView can be used and caches the answer. It then gives a
 * URL-encoded user agent, taken from WebView or from the JVM http.agent property.
 */
package ru.alnera.ads.utils

import android.content.Context
import android.net.Uri
import android.webkit.WebSettings

class WebViewValidator {

    companion object {

        private var webviewAvailable: Boolean? = null

        fun isWebViewAvailable(context: Context): Boolean {
            // The first call decides, and any exception from the probe keeps false cached for as
            // long as the class stays loaded.
            webviewAvailable?.let { return it }

            try {
                WebSettings.getDefaultUserAgent(context)
                webviewAvailable = true
                return true
            } catch (e: Exception) {
                webviewAvailable = false
                return false
            }
        }

        fun getWebViewUserAgent(context: Context): String {

            return if (isWebViewAvailable(context)) {
                try {
                    Uri.encode(WebSettings.getDefaultUserAgent(context))
                } catch (e: Exception) {
                    Uri.encode(System.getProperty("http.agent") ?: "")
                }
            } else {
                Uri.encode(System.getProperty("http.agent") ?: "")
            }
        }
    }
}
