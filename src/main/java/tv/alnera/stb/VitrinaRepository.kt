/*
 * Stores Vitrina and Mediascope activation timestamps in one private SharedPreferences file and
 * compares them with the app's first install time. The preferences handle lives in the companion
 * and checkInit creates it on the first call that receives a Context. The two timestamp getters
 * take no Context, so a Context-taking method must run first or lateinit access throws.
 */
package tv.alnera.stb

import android.content.Context
import android.content.SharedPreferences

class VitrinaRepository {
    companion object {
        private lateinit var sharedPreferences: SharedPreferences

        private fun checkInit(context: Context) {
            if (!::sharedPreferences.isInitialized) {
                sharedPreferences = context.getSharedPreferences(VITRINA_SHARED_PREF, Context.MODE_PRIVATE)
            }
        }

        @JvmStatic
        fun getInstallTime(context: Context): Long {
            return try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                // firstInstallTime is in milliseconds, so the activation checks compare stored
                // values as seconds; any lookup failure yields 0.
                packageInfo.firstInstallTime / 1000
            } catch (e: Exception) {
                0L
            }
        }

        @Deprecated("Больше не поддерживается")
        @JvmStatic
        fun isVitrinaActivate(context: Context): Boolean {
            checkInit(context)

            val dateActivate = sharedPreferences.getLong(DATE_ACTIVATE_V, 0)
            // 0 is both the default for a missing key and what an unparsable saved string becomes,
            // so either means not activated.
            if (dateActivate == 0.toLong()) {
                return false
            }
            // True only when install time is at or after activation: install 500 with activation
            // 400 gives true, while install 300 gives false.
            return getInstallTime(context) >= dateActivate
        }

        @Deprecated("Больше не поддерживается")
        @JvmStatic
        fun isMediascopeActivate(context: Context): Boolean {
            checkInit(context)

            val dateActivate = sharedPreferences.getLong(DATE_ACTIVATE_M, 0)
            if (dateActivate == 0.toLong()) {
                return false
            }
            return getInstallTime(context) >= dateActivate
        }

        @JvmStatic
        fun getMediascopeActivateTimeStamp(): Long {
            return sharedPreferences.getLong(DATE_ACTIVATE_M, 0)
        }

        @JvmStatic
        fun getVitrinaActivateTimeStamp(): Long {
            return sharedPreferences.getLong(DATE_ACTIVATE_V, 0)
        }

        @JvmStatic
        fun saveVitrinaActivate(context: Context, dateActivateV: String) {
            checkInit(context)

            val edit = sharedPreferences.edit()
            // A non-numeric string is stored as 0, which isVitrinaActivate reads as not activated.
            // apply writes asynchronously.
            edit.putLong(DATE_ACTIVATE_V, dateActivateV.toLongOrNull() ?: 0)
            edit.apply()
        }

        @JvmStatic
        fun saveMediascopeActivate(context: Context, dateActivateM: String) {
            checkInit(context)

            val edit = sharedPreferences.edit()
            edit.putLong(DATE_ACTIVATE_M, dateActivateM.toLongOrNull() ?: 0)
            edit.apply()
        }
    }
}
