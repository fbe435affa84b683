/*
 * Saves one default page URL in private preferences and reads it back, giving an empty string when
 * none was saved.
 */
package tv.alnera.stb.utils

import android.content.Context

private const val prefs_key = "vpaid_key"
private const val prefs_value_key = "default_page_url_key"

class VpaidPreferences {

    companion object {
        @JvmStatic
        fun saveDefaultPageUrl(context: Context, url: String) {
            // apply writes to disk asynchronously, but a read in this process sees the new URL at
            // once.
            context.getSharedPreferences(prefs_key, Context.MODE_PRIVATE).edit().putString(prefs_value_key, url).apply()
        }

        @JvmStatic
        fun getDefaultPageUrl(context: Context): String {
            return context.getSharedPreferences(prefs_key, Context.MODE_PRIVATE).getString(prefs_value_key, "") ?: ""
        }
    }
}
