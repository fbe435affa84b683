/*
 * Stores the chosen payment method string in default shared preferences and checks whether it
 * equals the yookassa constant.
 */
package tv.alnera.stb.utils

import android.content.Context
import android.preference.PreferenceManager

class PaymentVariants {
    companion object {
        private const val KEY_PAYMENT_METHOD = "payment_method"
        private const val PAYMENT_METHOD_YOOKASSA = "yookassa"

        @JvmStatic
        fun isYooKassa(context: Context): Boolean {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            // Returns false when no method has been saved, because the empty default never
            // matches; the comparison is case-sensitive.
            return sharedPrefs.getString(KEY_PAYMENT_METHOD, "") == PAYMENT_METHOD_YOOKASSA
        }

        @JvmStatic
        fun savePayment(context: Context, paymentMethod: String) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putString(KEY_PAYMENT_METHOD, paymentMethod)
            editor.apply()
        }
    }
}
