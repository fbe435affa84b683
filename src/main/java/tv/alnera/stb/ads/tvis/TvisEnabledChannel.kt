/*
 * Stores the channel IDs enabled for TVIS as JSON text in private SharedPreferences and answers
 * membership queries against that text. storeChannels overwrites the whole list with the given
 * array. contains reads the text back, decodes it with a Moshi adapter for a list of Ints, and
 * tests for the channel ID.
 */
package tv.alnera.stb.ads.tvis

import android.content.Context

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

import org.json.JSONArray

private const val TVIS_ENABLED_CHANNELS_KEY = "tvis_enabled_channels_key"

const val TVIS_ENCHAN_SHPREFS = "tvis_enabled_channels_preferences"
const val TVIS_ENABLED_CHANNELS_LIST = "tvis_enabled_channels_list"

private const val TVIS_ENABLED_CHANNELS_VALUE = "tvis_enabled_channels_value"

class TvisEnabledChannel {
    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun contains(context: Context, channelId: Int): Boolean {
            val moshi: Moshi = Moshi
                .Builder()
                .add(KotlinJsonAdapterFactory())
                .build()
            val jsonAdapter: JsonAdapter<List<Int>> = moshi.adapter(
                Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType)
            )
            val value =
                context.getSharedPreferences(TVIS_ENABLED_CHANNELS_KEY, Context.MODE_PRIVATE)
                    .getString(TVIS_ENABLED_CHANNELS_VALUE, "[]")

            // With no saved value the default "[]" decodes to an empty list, so every channel
            // reports false until storeChannels has run.
            val result = jsonAdapter.fromJson(value ?: "[]")
            return result?.contains(channelId) ?: false
        }

        @JvmStatic
        fun storeChannels(context: Context, channels: JSONArray) {
            // The array replaces the previous list rather than merging with it. Entries that are
            // not integers will make a later contains call fail when it decodes.
            context.getSharedPreferences(TVIS_ENABLED_CHANNELS_KEY, Context.MODE_PRIVATE).edit()
                .putString(TVIS_ENABLED_CHANNELS_VALUE, channels.toString())
                .apply()
        }
    }
}
