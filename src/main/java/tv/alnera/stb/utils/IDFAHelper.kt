/*
 * Keeps one advertising identifier in private preferences, along with a flag that says whether it
 * is a random UUID rather than the platform advertising ID. saveIdfa does the lookup on a
 * background thread and stores the result asynchronously, so a getIDFA call made before that
 * finishes falls back to defaults.
 */
package tv.alnera.stb.utils

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.UUID

class IDFAHelper(
    private val context: Context
) {

    private val preferencesKey = "ads_preferences"
    private val preferencesIdfa = "preferences_idfa"
    private val preferencesIdfaRandom = "preferences_idfa_random"

    fun saveIdfa() {
        Thread {
            var advertiserId = ""
            var isRandomID = false
            try {
                val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // If the user limits ad tracking, or the lookup throws, a random UUID is stored
                // and flagged as random instead of the real ID.
                advertiserId = if (idInfo.isLimitAdTrackingEnabled) {
                    isRandomID = true
                    generateRandomIDFA()
                } else {
                    idInfo.id.toString()
                }
            } catch (e: Exception) {
                advertiserId = generateRandomIDFA()
                isRandomID = true
            }
            saveIDFA(advertiserId, isRandomID)
        }.start()
    }

    fun generateRandomIDFA(): String {
        return UUID.randomUUID().toString()
    }

    fun saveIDFA(idfa: String, isRandom: Boolean) {
        context
            .getSharedPreferences(preferencesKey, Context.MODE_PRIVATE)
            .edit()
            .putString(preferencesIdfa, idfa)
            .putBoolean(preferencesIdfaRandom, isRandom)
            .apply()
    }

    fun getIDFA(): Pair<String, Boolean> {
        // If nothing has been saved, a new UUID is generated on every call and is not stored, and
        // the flag defaults to true.
        return Pair(
            context
                .getSharedPreferences(preferencesKey, Context.MODE_PRIVATE)
                .getString(preferencesIdfa, null) ?: IDFAHelper(context).generateRandomIDFA(),
            context
                .getSharedPreferences(preferencesKey, Context.MODE_PRIVATE)
                .getBoolean(preferencesIdfaRandom, true)
        )
    }
}
