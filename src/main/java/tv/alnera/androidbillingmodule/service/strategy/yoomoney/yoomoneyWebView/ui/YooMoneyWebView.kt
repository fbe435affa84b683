/*
 * Shows the YooMoney payment page in a WebView and reports the outcome as an activity result.
 * onCreate sets up the close toolbar, then loads the URL template saved by PaymentUrlManager after
 * filling in the redirect link, confirmation token and pack name from intent extras. When the page
 * navigates to REDIRECT_URL, the activity sets RESULT_OK and finishes. Otherwise isPaySuccess
 * stays false, and the toolbar or onDestroy sets RESULT_CANCELED.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.ui

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import tv.alnera.androidbillingmodule.R
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data.PaymentUrlManager

class YooMoneyWebView : AppCompatActivity() {

    /**
     * Set only when the redirect is reached, so onDestroy does not replace RESULT_OK with
     * RESULT_CANCELED.
     */
    private var isPaySuccess = false

    companion object {
        /**
         * Intent extra keys read in initWebView to fill the {confirmation_token} and {pack_name}
         * placeholders.
         */
        const val CONFIRMATION_TOKEN = "conformationTokenYooMoney"
        const val PACK_NAME = "packName"
        const val REQUEST_CODE = 8390439
        const val REDIRECT_URL = "lhd://lime.billing.redirect"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yoo_money_web_view)
        setupActionBar()
        initWebView()
    }

    override fun onDestroy() {
        if (!isPaySuccess) {
            setResult(Activity.RESULT_CANCELED)
        }
        super.onDestroy()
    }

    private fun setupActionBar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_close)
    }

    private fun initWebView() {
        val webView: WebView = findViewById(R.id.web_view)
        val settings = webView.settings
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = object : WebViewClient() {

            // Reaching the redirect deep link marks the payment as successful
            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {

                // The comparison is exact, so a redirect with an added path or query string is not
                // treated as success; stopLoading halts the custom-scheme navigation before the
                // activity finishes.
                if (url == REDIRECT_URL) {
                    view?.stopLoading()
                    isPaySuccess = true
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
        val extras = intent.extras
        // Without extras, no URL is loaded and the activity stays open on an empty WebView.
        if (extras != null) {
            val applicationContext = this.applicationContext
            val url = PaymentUrlManager.getPaymentUrl(applicationContext)
            // An empty template means nothing was saved, so the user sees a toast and the activity
            // finishes with no result of its own, leaving onDestroy to set RESULT_CANCELED.
            if (url.isEmpty()) {
                Toast.makeText(
                    this,
                    "Не удалось связаться с сервером. Повторите попытку позже",
                    Toast.LENGTH_LONG
                ).show()
                finish()
                return
            }
            val replaceDeeplink = url.replace("{deep_link}", "lhd://lime.billing.redirect")
            val replaceToken = replaceDeeplink.replace("{confirmation_token}", extras[CONFIRMATION_TOKEN].toString())
            val finalUrl = replaceToken.replace("{pack_name}", extras[PACK_NAME].toString())
            webView.loadUrl(finalUrl)
        }
    }
}
