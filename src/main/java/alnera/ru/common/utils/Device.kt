/*
 * Reads device identity from Android settings: a capitalized, URL-encoded display name from brand
 * and device name, and the secure Android ID with a fixed fallback.
 */
package alnera.ru.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.net.URLEncoder
import java.util.Locale

object Device {
    // Builds a URL-encoded, capitalized device name
    fun getName(context: Context): String {
        // Kept if the block below throws, for example when the device-name setting is null and
        // lowercase fails.
        var s =
            Build.BRAND.lowercase(Locale.getDefault()) + "+" + Build.MODEL
        try {
            s = if (Build.VERSION.SDK_INT >= 25) {
                // On API 25+ the brand is removed from the device name, so brand "x" with name "X
                // Phone" gives "x  phone".
                Build.BRAND.lowercase(Locale.getDefault()) + " " + Settings.Global.getString(
                    context.contentResolver,
                    Settings.Global.DEVICE_NAME
                ).lowercase(Locale.getDefault()).replace(
                    Build.BRAND.lowercase(Locale.getDefault()), ""
                )
            } else {
                Build.BRAND.lowercase(Locale.getDefault()) + "+" + Build.MODEL
            }
        } catch (ignored: Exception) {
        }
        val title = StringBuilder()
        val splitted: List<String> = s.lowercase(Locale.getDefault()).split(" ".toRegex()).dropLastWhile { it.isEmpty() }
        for (word in splitted) {
            // Empty pieces from doubled spaces are skipped, so "x  phone" becomes "X Phone"; a
            // "+"-joined name stays one word.
            if (word.isNotEmpty()) title.append(
                word.substring(0, 1).uppercase(
                    Locale.getDefault()
                )
            )
                .append(word.substring(1)).append(" ")
        }

        return URLEncoder.encode(title.toString().trim())
    }

    @SuppressLint("HardwareIds")
    fun getId(context: Context): String {
        return try {
            // The !! turns a null ID into an exception, so null also returns the fallback.
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)!!
        } catch (e: Exception) {
            "device_id_null"
        }
    }
}
