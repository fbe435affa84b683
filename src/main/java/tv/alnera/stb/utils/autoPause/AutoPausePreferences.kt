package tv.alnera.stb.utils.autoPause

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

private const val AUTO_PAUSE_KEY = "auto_pause_key"
private const val AUTO_PAUSE_VALUE = "auto_pause_value"
/**
 * Long literal keeps hour-to-millisecond products from overflowing Int.
 */
private const val MILLIS_IN_HOUR = 60 * 60 * 1000L
private const val JSON_INACTIVITY_HOURS = "inactivity_hours"
private const val JSON_ENABLED = "enabled"
private const val DEFAULT_INACTIVITY_HOURS = 5

/**
 * Server-driven auto pause (client-settings "auto_pause"): the JSON is kept as it came, in the
 * preference file AUTO_PAUSE_KEY under AUTO_PAUSE_VALUE.
 */
object AutoPausePreferences {
    @JvmStatic
    fun storeAutoPauseSettings(context: Context, settings: JSONObject) {
        preferences(context).edit().putString(AUTO_PAUSE_VALUE, settings.toString()).apply()
    }

    /** The inactivity delay in milliseconds: the stored hours, DEFAULT_INACTIVITY_HOURS without them. */
    @JvmStatic
    fun getInactivityHours(context: Context): Long =
        (settings(context)?.optInt(JSON_INACTIVITY_HOURS, DEFAULT_INACTIVITY_HOURS) ?: DEFAULT_INACTIVITY_HOURS) * MILLIS_IN_HOUR

    /** Off until the server has sent auto_pause with enabled true. */
    @JvmStatic
    fun isAutoPauseEnabled(context: Context): Boolean = settings(context)?.optBoolean(JSON_ENABLED, false) ?: false

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(AUTO_PAUSE_KEY, Context.MODE_PRIVATE)

    private fun settings(context: Context): JSONObject? =
        preferences(context).getString(AUTO_PAUSE_VALUE, null)?.let { JSONObject(it) }
}
