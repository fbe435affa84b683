package alnera.ru.api

import android.content.Context
import android.os.Build
import android.webkit.WebSettings

/**
 * The User-Agent of the API requests, in the product/version (comment) form of RFC 7231.
 */
object UserAgent {

    fun getUserAgentRFC7231(context: Context, isWebViewAvailable: Boolean): String {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val app = "${context.packageName}/${packageInfo.versionName ?: "0"}"
        val system = "(Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL} Build/${Build.ID})"
        // The WebView's agent is added only where a WebView provider is installed.
        val webView = if (isWebViewAvailable) {
            runCatching { WebSettings.getDefaultUserAgent(context) }.getOrNull()
        } else null
        return listOfNotNull(app, system, webView).joinToString(" ")
    }
}
