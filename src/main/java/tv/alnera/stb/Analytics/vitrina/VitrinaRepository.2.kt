package tv.alnera.stb.Analytics.vitrina

/**
 * Keys for mute-mode values, likely stored under VITRINA_SHARED_PREF.
 */
private const val MUTE_MODE_STAT = "mute_mode_stat"
private const val MUTE_MODE_VALUE = "mute_mode_value"
private const val MUTE_ACTIVATE_STATUS_VALUE = "mute_activate_status_value"
private const val MUTE_PERMANENTLY_BLOCKED_VALUE = "mute_permanently_blocked_value"
private const val LIME_EVENTS_URL = "lime_events_url"
private const val DATE_ACTIVATE_V = "DATE_ACTIVATE_V"
private const val DATE_ACTIVATE_M = "DATE_ACTIVATE_M"

/**
 * Seconds in one day: 24 × 60 × 60 = 86400.
 */
private const val ONE_DAY_IN_SEC = 86400
private const val VITRINA_SHARED_PREF = "VITRINA_SHARED_PREF"
