/*
 * Persists the mute config as JSON under one key in the injected SharedPreferences, using Moshi
 * with reflection-based Kotlin adapters. It also keeps a persisted one-time flag for the
 * activation statistic. MuteModeRemoteSource writes through setMuteMode, and the repository reads
 * through getMuteModeData.
 */
package alnera.ru.mute.repository.source

import android.content.SharedPreferences

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import javax.inject.Inject
import javax.inject.Named

import alnera.ru.common.models.mute.MuteModeData

private const val LOCAL_STORE_MUTE_MODE_VALUE_KEY = "mute_mode_value"
private const val LOCAL_STORE_MUTE_MODE_SEND_STAT_KEY = "mute_mode_stat"

class MuteModeLocalSource @Inject constructor(
    @Named("mute_mode_shared_preferences")
    private val sharedPreferences: SharedPreferences
) {

    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    fun getMuteModeData(): MuteModeData? {
        return if (sharedPreferences.contains(LOCAL_STORE_MUTE_MODE_VALUE_KEY)) {
            val json = sharedPreferences.getString(LOCAL_STORE_MUTE_MODE_VALUE_KEY, null)
            // Nothing here catches a parse failure from fromJson, so malformed stored JSON reaches
            // the caller as an exception.
            if (json != null) moshi.adapter(MuteModeData::class.java).fromJson(json) else null
        } else null
    }

    fun setMuteMode(muteModeData: MuteModeData) {
        // apply() persists on a background thread but updates the in-memory preferences at once,
        // so a following getMuteModeData sees the new value.
        val json = moshi.adapter(MuteModeData::class.java).toJson(muteModeData)
        sharedPreferences
            .edit()
            .putString(LOCAL_STORE_MUTE_MODE_VALUE_KEY, json)
            .apply()
    }

    // Используется, чтобы собрать статистику по muteModeActivated одного раза, даже вне сессии
    fun allowSendMuteModeActivated(): Boolean {
        // The first call ever writes the flag and returns true. Every later call returns false,
        // including after restarts, because the flag is persisted.
        return if (sharedPreferences.contains(LOCAL_STORE_MUTE_MODE_SEND_STAT_KEY)) {
            false
        } else {
            sharedPreferences
                .edit()
                .putBoolean(LOCAL_STORE_MUTE_MODE_SEND_STAT_KEY, true)
                .apply()

            true
        }
    }
}
