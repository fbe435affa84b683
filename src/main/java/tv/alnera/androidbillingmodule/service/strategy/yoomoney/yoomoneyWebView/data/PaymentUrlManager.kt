/*
 * Stores one payment URL template in private SharedPreferences so the web view activity can read
 * it later. savePaymentUrl writes it asynchronously through apply, and getPaymentUrl returns an
 * empty string when nothing was saved.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.yoomoneyWebView.data

import android.content.Context

class PaymentUrlManager {

    companion object {

        private const val KEY_SHARED_PREFERENCES_PAYMENT_URL = "key_shared_payment_url"
        private const val KEY_PAYMENT_URL = "payment_url"

        @JvmStatic
        fun savePaymentUrl(context: Context, url: String) {
            val sharedPreferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES_PAYMENT_URL, Context.MODE_PRIVATE)
            sharedPreferences.edit()
                .putString(KEY_PAYMENT_URL, url)
                .apply()
        }

        @JvmStatic
        fun getPaymentUrl(context: Context): String {
            val sharedPreferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES_PAYMENT_URL, Context.MODE_PRIVATE)
            // getString is nullable in its signature, so the elvis also turns a null result into
            // an empty string.
            return sharedPreferences.getString(KEY_PAYMENT_URL, "") ?: ""
        }
    }
}
