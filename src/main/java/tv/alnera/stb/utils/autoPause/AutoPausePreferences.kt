package tv.alnera.stb.utils.autoPause

private const val AUTO_PAUSE_KEY = "auto_pause_key"
private const val AUTO_PAUSE_VALUE = "auto_pause_value"
/**
 * Long literal keeps hour-to-millisecond products from overflowing Int.
 */
private const val MILLIS_IN_HOUR = 60 * 60 * 1000L
private const val JSON_INACTIVITY_HOURS = "inactivity_hours"
private const val JSON_ENABLED = "enabled"
private const val DEFAULT_INACTIVITY_HOURS = 5
