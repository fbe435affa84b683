/*
 * Keeps the IDs of channels enabled for mid-rolls in private SharedPreferences as a JSON array
 * string. storeMidRollChannels saves the array's text, and contains parses it with Moshi into a
 * list of Ints and checks membership. Nothing is cached, so each contains call builds a new Moshi
 * instance and reparses the stored text.
 */
package tv.alnera.stb.ads.midroll

import android.content.Context

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.IOException

import org.json.JSONArray

private const val MIDROLL_ENABLED_CHANNELS_KEY = "midroll_enabled_channels_key"
private const val MIDROLL_ENABLED_CHANNELS_VALUE = "midroll_enabled_channels_value"

class MidRollChannel {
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
                context.getSharedPreferences(MIDROLL_ENABLED_CHANNELS_KEY, Context.MODE_PRIVATE)
                    .getString(MIDROLL_ENABLED_CHANNELS_VALUE, "[]")

            // If nothing has been stored, the default "[]" gives an empty list and contains
            // returns false. Malformed JSON makes fromJson throw.
            val result = jsonAdapter.fromJson(value ?: "[]")
            return result?.contains(channelId) ?: false
        }

        @JvmStatic
        fun storeMidRollChannels(jsonArray: JSONArray, context: Context) {
            // apply writes to disk in the background, but the in-memory preferences are updated at
            // once, so a following contains call already sees the new list.
            context.getSharedPreferences(MIDROLL_ENABLED_CHANNELS_KEY, Context.MODE_PRIVATE).edit()
                .putString(MIDROLL_ENABLED_CHANNELS_VALUE, jsonArray.toString())
                .apply()
        }
    }
}
