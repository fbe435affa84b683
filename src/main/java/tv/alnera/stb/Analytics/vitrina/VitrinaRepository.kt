/*
 * Keeps mute-mode state for the Vitrina analytics in a private SharedPreferences file and decides
 * whether mute is currently on. The save and set methods store server-supplied activation
 * timestamps and a MuteModeData JSON. isMuted combines the permanent block flag, the stored
 * activation flag and the days since install, then caches its answer in memory under a lock.
 * Methods that read sharedPreferences without calling checkInit need checkInit to have run first,
 * or the lateinit access throws. Stats events go out through TTABCActiavation when mute data is
 * first accepted, when mute is reset and when it is blocked.
 */
package tv.alnera.stb.Analytics.vitrina

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tv.alnera.stb.Analytics.TTABCActiavation
import tv.alnera.stb.Data.MuteModeData
import tv.alnera.stb.DataUtils

private const val MUTE_MODE_STAT = "mute_mode_stat"
private const val MUTE_MODE_VALUE = "mute_mode_value"
private const val MUTE_ACTIVATE_STATUS_VALUE = "mute_activate_status_value"
private const val MUTE_PERMANENTLY_BLOCKED_VALUE = "mute_permanently_blocked_value"
private const val LIME_EVENTS_URL = "lime_events_url"
private const val DATE_ACTIVATE_V = "DATE_ACTIVATE_V"
private const val DATE_ACTIVATE_M = "DATE_ACTIVATE_M"

private const val ONE_DAY_IN_SEC = 86400
private const val VITRINA_SHARED_PREF = "VITRINA_SHARED_PREF"

class VitrinaRepository() {

    companion object {

        /**
         * Guards the decision and cache write in isMuted, so concurrent first calls compute the
         * status only once.
         */
        private val lock = ReentrantLock()

        private lateinit var sharedPreferences: SharedPreferences

        /**
         * Holds the first result of isMuted for the life of the process; only resetMuteStatus
         * replaces it, so later stored data does not change an already cached answer.
         */
        private var muteModeCash: MuteStatus? = null

        private val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        private val adapter: JsonAdapter<MuteModeData> = moshi.adapter(MuteModeData::class.java)

        @JvmStatic
        fun checkInit(context: Context) {
            // Initialises only once; contexts passed on later calls are ignored.
            if (!this::sharedPreferences.isInitialized) {
                sharedPreferences = context.getSharedPreferences("VITRINA_SHARED_PREF", Context.MODE_PRIVATE)
            }
        }

        @JvmStatic
        fun getInstallTime(context: Context): Long {
            return try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                // Converts milliseconds to seconds. Any failure yields 0, which makes checkIfMute
                // count days from the epoch.
                packageInfo.firstInstallTime / 1000
            } catch (e: Exception) {
                0L
            }
        }

        @JvmStatic
        fun provideInstallTime(context: Context): () -> Long {
            // The lambda repeats the lookup on each call instead of capturing one value.
            return { getInstallTime(context) }
        }

        @JvmStatic
        fun installActivateStatusIfNeed(context: Context) {
            // Computes the activation flag only once; an existing value is never recomputed here.
            if (!sharedPreferences.contains("mute_activate_status_value")) {
                val vitrinaActivateTimeStamp = getVitrinaActivateTimeStamp()
                val activateStatus = if (vitrinaActivateTimeStamp == 0L) {
                    false
                } else {
                    // Both values are in seconds. With a Vitrina timestamp of 1000, an install
                    // time of 1500 gives true and an install time of 900 gives false.
                    getInstallTime(context) >= vitrinaActivateTimeStamp
                }
                val editor = sharedPreferences.edit()
                editor.putBoolean("mute_activate_status_value", activateStatus)
                editor.apply()
            }
        }

        @JvmStatic
        fun getActivateStatus(): Boolean? {
            // The block key takes priority and yields true even when the stored activation flag is
            // false. Null means neither key has been written yet.
            return if (sharedPreferences.contains("mute_permanently_blocked_value")) {
                true
            } else if (sharedPreferences.contains("mute_activate_status_value")) {
                sharedPreferences.getBoolean("mute_activate_status_value", true)
            } else {
                null
            }
        }

        @JvmStatic
        fun getMediascopeActivateTimeStamp(): Long {
            return sharedPreferences.getLong("DATE_ACTIVATE_M", 0)
        }

        @JvmStatic
        fun getVitrinaActivateTimeStamp(): Long {
            return sharedPreferences.getLong("DATE_ACTIVATE_V", 0)
        }

        @JvmStatic
        fun saveVitrinaActivate(context: Context, dateActivateV: String) {
            checkInit(context)
            val editor = sharedPreferences.edit()
            // A non-numeric string is stored as 0, which installActivateStatusIfNeed treats as no
            // activation date.
            editor.putLong("DATE_ACTIVATE_V", dateActivateV.toLongOrNull() ?: 0)
            editor.apply()
        }

        @JvmStatic
        fun saveMediascopeActivate(context: Context, dateActivateM: String) {
            checkInit(context)
            val editor = sharedPreferences.edit()
            editor.putLong("DATE_ACTIVATE_M", dateActivateM.toLongOrNull() ?: 0)
            editor.apply()
        }

        @JvmStatic
        fun setMuteModeData(muteModeData: MuteModeData, context: Context) {
            checkInit(context)

            // The order is: block check, then the install-age condition, then the activation flag,
            // then the one-time stat, and only then storing the data.
            if (isMuteBlocked()) {
                return
            }

            val ifMute = checkIfMute(muteModeData, context)

            if (!ifMute) return

            // A null status, meaning not yet computed, still lets the data be stored; only an
            // explicit false rejects it.
            if (getActivateStatus() == false) return

            // needSendMuteModeReceived writes its flag as a side effect, so this event is sent at
            // most once.
            if (needSendMuteModeReceived(context)) {
                TTABCActiavation.sendTTABC("получен mute")
            }

            // Only the preference is written; muteModeCash is left as it is.
            val json = adapter.toJson(muteModeData)
            val editor = sharedPreferences.edit()
            editor.putString("mute_mode_value", json)
            editor.apply()

        }

        @JvmStatic
        fun isMutedBoolean(context: Context): Boolean {
            return isMuted(context) is MuteEnabled

        }

        @JvmStatic
        fun isMuted(context: Context): MuteStatus {
            checkInit(context)
            lock.withLock {

                if (muteModeCash != null) {
                    return muteModeCash!!
                }

                if (isMuteBlocked()) {
                    muteModeCash = MuteDisabled
                    return muteModeCash!!
                }

                val activateStatus = getActivateStatus()

                when (activateStatus) {

                    // With no stored status, a background load is started and the call reports
                    // MuteEnabled(false).
                    null -> {
                        CoroutineScope(Dispatchers.IO).launch {
                            DataUtils.loadMuteMode(context)
                        }
                        muteModeCash = MuteEnabled(false)
                        return muteModeCash!!
                    }

                    false -> {
                        muteModeCash = MuteEnabled(false)
                        return muteModeCash!!
                    }

                    true -> {
                        // The device is activated but no mute data has been stored yet, so a load
                        // is requested and mute is reported as off.
                        if (!sharedPreferences.contains("mute_mode_value")) {
                            CoroutineScope(Dispatchers.IO).launch {
                                DataUtils.loadMuteMode(context)
                            }
                            muteModeCash = MuteDisabled
                            return muteModeCash!!
                        }

                        try {
                            // These early returns do not fill the cache, so the next call reads
                            // the preferences again.
                            val json = sharedPreferences.getString("mute_mode_value", null) ?: return MuteDisabled
                            val muteModeData = adapter.fromJson(json) ?: return MuteDisabled
                            val ifMute = checkIfMute(muteModeData, context)

                            if (!ifMute) {
                                // When the install is not old enough yet and the data asks to
                                // repeat, fresh data is requested in the background.
                                if (muteModeData.repeat) {
                                    CoroutineScope(Dispatchers.IO).launch {
                                        DataUtils.loadMuteMode(context)
                                    }
                                }
                            }

                            muteModeCash = if (ifMute) MuteEnabled(true) else MuteDisabled
                            return if (ifMute) MuteEnabled(true) else MuteDisabled

                        } catch (e: Exception) {
                            muteModeCash = MuteDisabled
                            return muteModeCash!!
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun resetMuteStatus(): Boolean {
            // The cache is set first, so later isMuted calls return MuteDisabled without reading
            // the preferences.
            muteModeCash = MuteDisabled
            if (getActivateStatus() == true) {
                TTABCActiavation.sendTTABC("сброшен mute")
            }
            val editor = sharedPreferences.edit()
            editor.remove("mute_mode_value")
            editor.remove("mute_mode_stat")
            editor.putBoolean("mute_activate_status_value", true)
            editor.apply()
            // Returns whether the permanent block was newly set by this call.
            return setMuteBlocked()
        }

        @JvmStatic
        fun setMuteBlocked(): Boolean {
            // Idempotent: once the key exists, the method returns false and sends no event.
            if (sharedPreferences.contains("mute_permanently_blocked_value")) {
                return false
            }
            TTABCActiavation.sendTTABC("disable mute")
            val editor = sharedPreferences.edit()
            editor.putBoolean("mute_permanently_blocked_value", true)
            editor.apply()
            return true
        }

        @JvmStatic
        fun needSendMuteModeReceived(context: Context): Boolean {
            checkInit(context)
            // Check and set happen together: the first call returns true and every later call
            // returns false.
            return if (sharedPreferences.contains("mute_mode_stat")) {
                false
            } else {
                val editor = sharedPreferences.edit()
                editor.putBoolean("mute_mode_stat", true)
                editor.apply()
                true
            }
        }

        fun isMuteBlocked(): Boolean {
            return sharedPreferences.contains("mute_permanently_blocked_value")
        }

        @JvmStatic
        fun setLimeEventsUrl(context: Context, limeEventsUrl: String) {
            checkInit(context)
            val editor = sharedPreferences.edit()
            editor.putString("lime_events_url", limeEventsUrl)
            editor.apply()
        }

        @JvmStatic
        fun getLimeEventsUrl(context: Context): String {
            checkInit(context)
            // Returns an empty string when no URL has been saved.
            return sharedPreferences.getString("lime_events_url", null) ?: ""
        }

        @JvmStatic
        fun provideActivateStatus(): () -> Boolean? {
            return { getActivateStatus() }
        }

        private fun checkIfMute(muteModeData: MuteModeData, context: Context): Boolean {
            val currentTimeSeconds = System.currentTimeMillis() / 1000
            val installTime = getInstallTime(context)
            // Integer division rounds down to whole days. For example, 10 days and 5 hours after
            // install gives 885600 / 86400 = 10, so data with days = 7 and muteStatus 1 returns
            // true.
            val dayInstall = (currentTimeSeconds - installTime) / 86400
            return dayInstall >= muteModeData.days && muteModeData.muteStatus == 1
        }
    }
}
