/*
 * Shows a full-screen alert dialog that hosts a WebView loading the given URL, with a progress bar
 * over it. The bar is hidden when a page finishes loading. The inner WebViewClient loads every
 * link inside the same WebView rather than handing it elsewhere. The cache is cleared and
 * JavaScript is enabled before each load.
 */
package tv.alnera.stb.Dialogs

import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import tv.alnera.stb.R

class WebViewDialog {

    fun show(context: Context, url: String, title: String) {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val layout: View = inflater.inflate(R.layout.dialog_web_view, null)

        // Despite its name, this holds the loading ProgressBar from the layout, not a dialog.
        val webViewDialog = layout.findViewById<ProgressBar>(R.id.webview_loading)
        val webView = layout.findViewById<WebView>(R.id.webview)

        // Hide the loading indicator once the page has finished loading
        webView.webViewClient = object : WebViewClient() {
            // Runs after each finished page load. Nothing sets the bar visible again, so later
            // navigations show no indicator.
            override fun onPageFinished(view: WebView?, url: String?) {
                webViewDialog.visibility = View.GONE
            }
        }
        // Passing true clears disk files as well as memory cache, so every dialog fetches the page
        // fresh.
        webView.clearCache(true)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        // Pins text scaling at 100 percent so page text keeps its own size.
        webView.settings.textZoom = 100

        webView.loadUrl(url)

        val alertDialog = AlertDialog.Builder(context)

        alertDialog.setView(layout)
        alertDialog.setTitle(title)
        val dialog: AlertDialog = alertDialog.create()

        dialog.show()
        // Called after show() so the dialog's own sizing on show does not replace the full-screen
        // size.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Both overrides load the target themselves and return true, which tells the WebView not to
     * process the navigation on its own, so links stay inside this dialog.
     */
    open inner class WebViewClient : android.webkit.WebViewClient() {

        /**
         * Variant used on API 24 and later, where the target arrives as a WebResourceRequest.
         */
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: android.webkit.WebResourceRequest?
        ): Boolean {
            view?.loadUrl(request?.url?.toString() ?: "")
            return true
        }

        /**
         * Variant for older API levels that pass the URL as a string; it behaves the same way.
         */
        @Suppress("deprecation")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url ?: "")
            return true
        }
    }
}
