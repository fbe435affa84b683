/*
 * Persists mid-roll advertising settings in one private SharedPreferences file and reads them back
 * as parsed objects. Blocks, channel lists and per-channel patterns are saved as raw JSON strings
 * and decoded with Gson on every read, so nothing is cached between calls. The stored channel list
 * narrows pattern reads, so saveMidRollChannels changes what getMidRollChannelPattern returns.
 */
package tv.alnera.stb.advertising.midroll

import android.content.Context
import android.content.Context.MODE_PRIVATE

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import org.json.JSONArray
import org.json.JSONObject

import tv.alnera.scte35sdk.data.adsdata.AData
import tv.alnera.scte35sdk.data.adsdata.patterns.AMidrollPatternData

class MidRollPreferences(private val context: Context) {

    /**
     * Every key below lives in this single preferences file, opened in MODE_PRIVATE on each call.
     */
    private val PREFERENCES_KEY = "ads_preferences"

    private val PREFERENCES_MIDROLL_PATTERN_DEFAULT = "midroll_pattern_default"
    private val PREFERENCES_MIDROLL_PATTERN_CHANNELS = "midroll_pattern_channels"

    /**
     * The JSON array under this key is read both as AData and as MidRoll.
     */
    private val PREFERENCES_MIDROLL_BLOCKS = "midroll_blocks"
    private val PREFERENCES_MIDROLL_CHANNELS = "midroll_channels"
    private val PREFERENCES_MIDROLL_DEV_VISIBILITY = "midroll_dev_visibility"

    /**
     * Defaults to false when the flag was never set.
     */
    fun isDevLayoutVisible(): Boolean = context.getSharedPreferences(PREFERENCES_KEY, MODE_PRIVATE)
        .getBoolean(PREFERENCES_MIDROLL_DEV_VISIBILITY, false)

    fun setDevLayoutVisible(isVisible: Boolean) {
        context.getSharedPreferences(PREFERENCES_KEY, MODE_PRIVATE).edit()
            .putBoolean(PREFERENCES_MIDROLL_DEV_VISIBILITY, isVisible).apply()
    }

    @Deprecated("Модуль статистики не использует дефолтный паттерн")
    fun saveMidRollDefaultPattern(pattern: String) {
        context.getSharedPreferences(PREFERENCES_KEY, MODE_PRIVATE).edit()
            .putString(PREFERENCES_MIDROLL_PATTERN_DEFAULT, pattern).apply()
    }

    @Deprecated("Модуль статистики не использует дефолтный паттерн")
    fun getMidRollDefaultPattern(): String = context.getSharedPreferences(PREFERENCES_KEY, MODE_PRIVATE)
        .getString(PREFERENCES_MIDROLL_PATTERN_DEFAULT, "") ?: ""

    @Suppress("MemberVisibilityCanBePrivate")
    fun saveMidRollChannelsPatterns(patterns: String) {
        context.getSharedPreferences(PREFERENCES_KEY, MODE_PRIVATE).edit()
            .putString(PREFERENCES_MIDROLL_PATTERN_CHANNELS, patterns).apply()
    }

    /**
     * Returns null when nothing is stored, when the text is not a JSON object, or when Gson yields
     * null; otherwise it returns the map keyed by channel id text.
     */
    fun getMidRollChannelPattern() : Map<String, AMidrollPatternData>? {

        val sharedPreferences = context.getSharedPreferences(PREFERENCES_KEY, MODE_PRIVATE)
        val gson = Gson()

        val json = sharedPreferences.getString(PREFERENCES_MIDROLL_PATTERN_CHANNELS, null)

        var data: Map<String, AMidrollPatternData>? = if (json.isNullOrEmpty()) {
            null
        } else {
            try {
                // Rejects arrays and malformed text before Gson runs, so a bad stored value yields
                // null instead of a parse exception.
                JSONObject(json) // Проверяем, что строка является JSON-объектом
            } catch (exception: Exception) {
                return null
            }
            gson.fromJson(json, object : TypeToken<HashMap<String, AMidrollPatternData>>() {}.type)
        }

        if (data == null) return null

        val channels = getMidRollChannels()

        // An empty stored channel list means no filtering, and every stored pattern is returned.
        // For example, channels "5" and "7" with pattern keys "5" and "9" leave only "5".
        if (channels.isNotEmpty()) {
            val newPatterns = mutableMapOf<String, AMidrollPatternData>()
            data.entries.forEach {
                if (channels.contains(it.key)) {
                    newPatterns[it.key] = it.value
                }
            }
            data = newPatterns
        }

        return data
    }

    /**
     * Keys are base-10 id text, so channel 42 looks up "42" after the channel filter has been
     * applied.
     */
    fun getMidRollChannelPatternFor(channelId: Long): AMidrollPatternData? = getMidRollChannelPattern()?.get(channelId.toString(10))

    /**
     * Same lookup as getMidRollChannelPatternFor.
     */
    fun getMidRollChannelPatterFor(channelId: Long): AMidrollPatternData? = getMidRollChannelPattern()?.get(channelId.toString(10))

    /**
     * Stores the array's JSON text, which getMidRollChannels later parses as strings and
     * checkIfChannelHasMidRolls parses as longs.
     */
    fun saveMidRollChannels(channels: JSONArray) {
        context.getSharedPreferences(PREFERENCES_KEY, MODE_PRIVATE).edit()
            .putString(PREFERENCES_MIDROLL_CHANNELS, channels.toString()).apply()
    }

    private fun getMidRollChannels(): List<String> {
        val json = context.getSharedPreferences(PREFERENCES_KEY, MODE_PRIVATE)
            .getString(PREFERENCES_MIDROLL_CHANNELS, "")
        // Missing or empty text gives an empty list, which turns off pattern filtering.
        if (json.isNullOrEmpty()) return emptyList()
        return Gson().fromJson(json, Array<String>::class.java).asList()
    }

    /**
     * Returns false when no channel list is stored; otherwise it looks for an exact match of the
     * id among the parsed values.
     */
    fun checkIfChannelHasMidRolls(channelId: Long): Boolean {
        val sharedPreferences = context.getSharedPreferences(PREFERENCES_KEY, MODE_PRIVATE)
        val gson = Gson()

        val json = sharedPreferences.getString(PREFERENCES_MIDROLL_CHANNELS, null)

        if (json.isNullOrEmpty()) return false

        val channels = gson.fromJson(json, Array<Long>::class.java).asList()

        return channels.contains(channelId)
    }

    fun saveMidRollBlocks(adsMidRolls: String) {
        context.getSharedPreferences(PREFERENCES_KEY, MODE_PRIVATE).edit()
            .putString(PREFERENCES_MIDROLL_BLOCKS, adsMidRolls).apply()
    }

    /**
     * Null stored text and malformed JSON both give an empty list; only JsonSyntaxException is
     * caught.
     */
    fun getMidRollBlocks(): List<AData> {
        val json: String? =
            context.getSharedPreferences(PREFERENCES_KEY, MODE_PRIVATE)
                .getString( PREFERENCES_MIDROLL_BLOCKS, null)
        return try {
            json?.let {
                Gson().fromJson(json, Array<AData>::class.java).toList()
            } ?: emptyList()

        } catch (e: JsonSyntaxException) {
            emptyList()
        }
    }

    /**
     * Decodes the stored blocks as MidRoll rather than AData so that each block's channel list can
     * be checked. It keeps the blocks whose channels include the id: id 42 keeps a block with
     * channels 3 and 42.
     */
    fun getMidRollBlocksFor(channelId: Long): List<AData> {
        val json: String? =
            context.getSharedPreferences(PREFERENCES_KEY, MODE_PRIVATE)
                .getString( PREFERENCES_MIDROLL_BLOCKS, null)
        return try {
            json?.let {
                Gson().fromJson(json, Array<MidRoll>::class.java).toList().filter {
                    it.channels.contains(channelId.toInt())
                }.map {
                    // Only the listed fields carry over. adParams is replaced by an empty map and
                    // owner is fixed to "lime", so the online, archive, device, orientation,
                    // cache, window and width values are dropped.
                    AData(
                        id = it.id,
                        url = it.url,
                        typeSdk = it.typeSdk,
                        typeIdentity = it.typeIdentity,
                        typeBlock = it.typeBlock,
                        code = it.code,
                        channels = it.channels,
                        sort = it.sort,
                        adParams = emptyMap(),
                        owner = "lime"
                    )
                }
            } ?: emptyList()

        } catch (e: JsonSyntaxException) {
            // Malformed stored text yields no blocks instead of an exception.
            emptyList()
        }
    }
}
